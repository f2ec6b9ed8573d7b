package com.lorvetro.gui;

import com.lorvetro.dialog.WizardHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * <p>
 * The progress dialog displays and updates a progress bar for a specific
 * SwingWorker thread.
 * </p>
 * 
 * <p>
 * <b><i>When the SwingWorker thread ends the progress dialog is closed
 * automatically.</i></b><br>
 * </p>
 * 
 * <p>
 * The progress dialog handles and displays indeterminate
 * progress situations. It handles the following properties from SwingWorker:
 * </p>
 * 
 * <ul>
 * <li> <b><tt>state</tt></b>: Values
 * <tt>STARTED, DONE</tt> </li>
 * <li> <b><tt>progress</tt></b>: the current progress value; a value above the
 * maximum switches the progress bar to indeterminate </li>
 * <li> <b><tt>progressMax</tt></b>: the maximum value of the progress bar </li>
 * <li> <b><tt>progressInfo</tt></b>: the info text displayed in the header </li>
 * <li> <b><tt>indeterminate</tt></b>: Values
 * <tt>true, false</tt> to change the progressbar behavior </li>
 * </ul>
 */
public final class ProgressDialog<T, V> extends JDialog implements
    PropertyChangeListener {

  private static final long serialVersionUID = 4904913850014784350L;

  /**
   * The long running SwingWorker task.
   */
  private SwingWorker<T, V> worker;

  /**
   * The progress bar.
   */
  private JProgressBar progressBar;

  /**
   * The Wizard header displaying a logo and progress information.
   */
  private WizardHeader header;

  /**
   * The maximum value of the progress bar.
   */
  private int max = 100;

  /**
   * The language-specific information.
   */
  private static java.util.Properties language = AirConfig.getLanguage();

  /**
   * Instantiates a new progress dialog.
   */
  public ProgressDialog() {

    // No owner, title or worker and no cancel button; with no worker the dialog is never shown or
    // closed by worker events, so the caller must call setVisible and close itself.
    this(null, null, null, false);

  }

  /**
   * Instantiates a new progress dialog.
   * 
   * @param owner the parent frame
   * @param title the title
   * @param worker the long running SwingWorker task
   * @param addCancelButton the flag indicating whether a cancel button is to be
   *          added
   */
  public ProgressDialog(Window owner, String title, SwingWorker<T, V> worker,
      boolean addCancelButton) {

    super(owner);
    // Undecorated and DO_NOTHING_ON_CLOSE leave the user no window control, so the dialog goes
    // away only through close(), which runs when the worker reports DONE.
    setUndecorated(true);
    setLayout(new GridBagLayout());
    setMinimumSize(new Dimension(450, 60));
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setAlwaysOnTop(true);
    setLocationByPlatform(true);
    this.worker = worker;
    // Only a non-null worker is listened to; without one, state, progress and info changes never
    // reach this dialog.
    if (worker != null)
      this.worker.addPropertyChangeListener(this);
    // Modal, so setVisible(true) blocks its caller until the dialog is disposed; see the STARTED
    // handling below.
    setModal(true);
    setLocationRelativeTo(owner);
    // set up the header
    header = new WizardHeader();
    header.setTitle(title);
    header.setText(null);
    // set up and configure the progressbar control
    progressBar = new JProgressBar(0, max);
    progressBar.setStringPainted(false);

    // Set up the component configurations.
    GridBagConstraints constraintsBarPanel = new GridBagConstraints();
    constraintsBarPanel.anchor = GridBagConstraints.NORTH;
    constraintsBarPanel.gridx = 0;
    constraintsBarPanel.gridy = 0;
    constraintsBarPanel.weighty = 0;
    constraintsBarPanel.weightx = 1;
    constraintsBarPanel.fill = GridBagConstraints.HORIZONTAL;

    JPanel barPanel = new JPanel();
    barPanel.setBorder(javax.swing.BorderFactory
        .createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
    barPanel.setLayout(new GridBagLayout());
    barPanel.add(progressBar, constraintsBarPanel);

    GridBagConstraints constraintsWizardHeader = new GridBagConstraints();
    constraintsWizardHeader.anchor = GridBagConstraints.NORTH;
    constraintsWizardHeader.gridx = 0;
    constraintsWizardHeader.gridy = 0;
    constraintsWizardHeader.weighty = 0;
    constraintsWizardHeader.weightx = 1;
    constraintsWizardHeader.fill = GridBagConstraints.HORIZONTAL;

    GridBagConstraints constraintsWizardFooter = new GridBagConstraints();
    constraintsWizardFooter.anchor = GridBagConstraints.NORTH;
    constraintsWizardFooter.gridx = 0;
    // Header sits in row 0, the progress bar in row 1 and the optional cancel button in row 2.
    constraintsWizardFooter.gridy = 1;
    constraintsWizardFooter.weighty = 0;
    constraintsWizardFooter.weightx = 1;
    constraintsWizardFooter.fill = GridBagConstraints.HORIZONTAL;

    JPanel contentPane = new JPanel();
    contentPane.setBorder(javax.swing.BorderFactory
        .createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
    contentPane.setLayout(new GridBagLayout());
    contentPane.add(header, constraintsWizardHeader);
    contentPane.add(barPanel, constraintsWizardFooter);

    if (addCancelButton) {

    	JButton buttonCancel = new JButton();
	    buttonCancel.setText(language.getProperty("ProgressDialog.Cancel"));
	    buttonCancel.addActionListener(new ActionListener()
	    {
	
	      public final void actionPerformed(ActionEvent e)
	      {
	
	        // Without a worker the cancel button does nothing.
	        if (ProgressDialog.this.worker == null)
	          return;
	        // Passing false does not interrupt a running task; the task has to check isCancelled()
	        // itself to stop early.
	        ProgressDialog.this.worker.cancel(false);
	
	      }
	
	    });
	    JPanel buttonPanel;
	    buttonPanel = new JPanel();
	    buttonPanel
	        .setBorder(javax.swing.BorderFactory
	            .createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
	    buttonPanel.setLayout(new java.awt.BorderLayout());
	    buttonPanel.add(buttonCancel, java.awt.BorderLayout.CENTER);
	    GridBagConstraints constraintsButtonPanel = new GridBagConstraints();
	    constraintsButtonPanel.anchor = GridBagConstraints.NORTH;
	    constraintsButtonPanel.gridx = 0;
	    constraintsButtonPanel.gridy = 2;
	    constraintsButtonPanel.weighty = 0;
	    constraintsButtonPanel.weightx = 1;
	    constraintsButtonPanel.fill = GridBagConstraints.HORIZONTAL;
	    contentPane.add(buttonPanel, constraintsButtonPanel);
    }

    setContentPane(contentPane);
    // Sizes the dialog to its content, but never below the 450 x 60 minimum set above.
    pack();

  }

  /**
   * Sets the maximum value of the progress bar.
   * 
   * @param max the new maximum value of the progress bar
   */
  public final void setMax(int max) {

    // This value is also the threshold in propertyChange: after setMax(50), progress 40 shows
    // 40/50 while progress 60 switches the bar to indeterminate.
    this.max = max;
    progressBar.setMaximum(max);

  }

  /**
   * Sets the header image.
   * 
   * @param image the image to be displayed in the wizard header
   */
  public final void setImage(java.awt.Image image) {

    header.setImage(image);

  }

  /**
   * Executed by the event-dispatch thread when the background task has
   * finished. This method closes the progress dialog.
   */
  public final void close() {

    // stop the progressbar animation
    progressBar.setIndeterminate(false);
    // close the dialog when done
    dispose();

  }

  /**
   * Whenever one of the SwingWorker properties is changed the event dispatch
   * thread calls this method and the listener adapts accordingly.
   * 
   * @param evt the SwingWorker property change event
   */
  public final void propertyChange(PropertyChangeEvent evt) {

    // Events without a property name are ignored.
    String propertyName = evt.getPropertyName();
    // if an empty property is received do nothing
    if (propertyName == null)
      return;
    // update the dialog based on the property change (state, progress, size,
    // info)
    if (propertyName.equals("state")) {

      SwingWorker.StateValue new_state = (SwingWorker.StateValue)evt
          .getNewValue();
      if (new_state == SwingWorker.StateValue.STARTED) {

        // Deferred because the modal setVisible blocks until the dialog closes; called directly,
        // this listener would not return and later listeners would not receive the STARTED event.
        SwingUtilities.invokeLater(new Runnable() {

          public final void run() {

            try {

              // Exceptions from showing are swallowed, so a failed show leaves no trace.
              setVisible(true);

            }
            catch (Exception e) {

              // do nothing here - e.g. if the window isn't available
            }

          }

        });

      }
      else
        if (new_state == SwingWorker.StateValue.DONE) {

          // Queued after the show request; since the modal loop still dispatches events, a DONE
          // that arrives right after STARTED closes the dialog that was just opened.
          SwingUtilities.invokeLater(new Runnable() {

            public final void run() {

              try {

                close();

              }
              catch (Exception e) {

                // do nothing here - e.g. if the window isn't available
              }

            }

          });

        }

    }
    else
      if (propertyName.equals("progress")) {

        // The new value must be a non-null Integer, otherwise the cast or unboxing throws.
        int new_progress = ((Integer)evt.getNewValue()).intValue();
        // if the progress is higher the max progress bar, change the progressbar
        // to show an indeterminate progress
        if (new_progress > this.max)
          progressBar.setIndeterminate(true);
        else {

          // make sure that the indeterminate progressbar animation is stopped
          if (progressBar.isIndeterminate())
            progressBar.setIndeterminate(false);
          // set the value of the progressbar
          progressBar.setValue(new_progress);

        }

      }
      else
        if (propertyName.equals("progressMax")) {

          int new_progressMax = ((Integer)evt.getNewValue()).intValue();
          // Updates the threshold too; the current bar value is not recomputed until the next
          // progress event.
          setMax(new_progressMax);
          return;

        }
        else
          if (propertyName.equals("progressInfo")) {

            String new_progressInfo = (String)evt.getNewValue();
            header.setText(new_progressInfo);
            return;

          }
          else
            if (propertyName.equals("indeterminate")) {

              // A null value here throws on unboxing.
              boolean new_indefinite = ((Boolean)evt.getNewValue()).booleanValue();
              progressBar.setIndeterminate(new_indefinite);
              return;

            }

  }

}
