/*
 * Decodes and encodes framed telegrams sent over a serial link, each frame being 0x55, a two-byte
 * length, an optional-data length, a type byte and a header check byte. parseSerialStream scans a
 * received buffer for frames of type 0x0A, 0x07 and 0x01 and turns each into a TCMPacket wrapped
 * in a SensorMessage; a frame that throws is dropped and scanning goes on. buildFrame keeps the
 * low four bytes of two long IDs as destination and source addresses and hands them, with the
 * payload, to one of six private builders chosen by telegramType. Each builder has an ERP2 layout
 * and a non-ERP2 layout, and both end in check bytes from ByteUtils.crc8. buildIpFrame builds a
 * type 0x07 frame with a four-byte destination in its optional part and logs it in hex when
 * AppSettings.DEBUG is set.
 */
package com.lorvetro.ebox;

import com.lorvetro.dialog.AppSettings;
import com.lorvetro.dialog.ByteUtils;
import com.lorvetro.gui.AirConfig;
import com.lorvetro.usb.SensorMessage;
import com.lorvetro.usb.TCMPacket;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TelegramCodec {
    /**
     * Colour for the debug log line of sent frames; it is used only by buildIpFrame.
     */
    private static Color msgSent;

    static {
        // The field is assigned only here, once, when the class is loaded.
        msgSent = AirConfig.getColor("mes.output.sndMessage");
    }

    static {
        // built but never used
        byte[] ipConfigBuffer = new byte[8];
        ipConfigBuffer[1] = 0x01;
        ipConfigBuffer[2] = 0x07;
        ipConfigBuffer[3] = (byte) 0xFF;
        ipConfigBuffer[7] = 0x29;
    }

    /**
     * Reads from one shared stream, so each read moves the position on and the reads must follow
     * the wire layout of the frame exactly. A frame that throws, for example through a negative
     * array size or too few optional bytes, is abandoned by the inner catch, and scanning resumes
     * from wherever the stream stopped. Decoded frames become TCMPacket objects inside a
     * SensorMessage; the method returns nothing.
     */
    public static void parseSerialStream(byte[] message) {
        InputStream in = new ByteArrayInputStream(message);
        try {
            // For a ByteArrayInputStream, available() is the count of unread bytes, so the loop
            // ends when the buffer is used up; a read past the end gives -1, which the & 255 mask
            // turns into 255 instead of throwing.
            while (in.available() > 0) {
                try {
                    // header byte
                    int headerByte = in.read() & 255;
                    // Any byte other than 85 is dropped, so bytes before a frame start are skipped
                    // one per pass.
                    if (headerByte == 85) {
                        // read value of header length
                        int headerLength = (in.read() & 255) << 8 | in.read() & 255;
                        // A frame that declares a length under 6 is skipped once its three header
                        // bytes have been read.
                        if (headerLength >= 6) {
                            int optionalLength = in.read() & 255;
                            // This byte picks one of the branches below; the following header
                            // check byte is only passed on to TCMPacket as it was read.
                            int telegramID = in.read() & 255;
                            int crc8 = in.read() & 255;

                            if (telegramID == 0x0A) {
                                // This first data byte packs the PT type, an extension flag and
                                // the destination-number field, all taken out with ByteUtils
                                // helpers.
                                int tmp = in.read() & 255;
                                int PTType = ByteUtils.readBits(tmp, 4, 0); // PT TYPE
                                boolean EXTPTType = ByteUtils.testBit(tmp, 4);
                                int EXTPTValue = 0;
                                int destNum = ByteUtils.readBits(tmp, 3, 5);
                                // Starts at the declared length minus 2, and each extra byte and
                                // ID byte read below is subtracted. Example: length 10, no
                                // extension byte, PT type not 15 and destNum 1 gives 10 - 2 - 4 =
                                // 4 payload bytes.
                                int payloadLength = headerLength - 2;
                                int repeaterCount = 0;
                                byte[] eneoID = null;
                                // ENEO ID SEC
                                byte[] eneoID_SEC = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

                                // The extension byte comes only when the flag bit is set; the
                                // repeater count comes from its readBits(…, 4, 4) field and stays
                                // 0 otherwise.
                                if (EXTPTType) {
                                    EXTPTValue = in.read() & 255;
                                    payloadLength -= 1;
                                    ByteUtils.readBits(EXTPTValue, 4, 0);
                                    repeaterCount = ByteUtils.readBits(EXTPTValue, 4, 4);
                                }

                                // A PT type of 15 means the real type is in the next byte, stored
                                // with 100 added, so a following byte of 5 gives 105.
                                if (PTType == 15) {
                                    PTType = 100 + (in.read() & 255);
                                    payloadLength -= 1;
                                }

                                // destNum sets how many ID bytes follow: 0 reads 3, 1 reads 4, 2
                                // reads 4 plus 4 more into eneoID_SEC, and 3 reads 6. Any other
                                // value reads none and leaves eneoID null and payloadLength
                                // unchanged.
                                switch (destNum) {
                                    case 0:
                                        eneoID = new byte[3];
                                        payloadLength -= 3;
                                        for (int i = 0; i < 3; i++) {
                                            eneoID[i] = (byte) (in.read() & 255);
                                        }
                                        break;
                                    case 1:
                                        eneoID = new byte[4];
                                        payloadLength -= 4;
                                        for (int i = 0; i < 4; i++) {
                                            eneoID[i] = (byte) (in.read() & 255);
                                        }
                                        break;

                                    case 2:
                                        eneoID = new byte[4];
                                        payloadLength -= 8;
                                        for (int i = 0; i < 4; i++) {
                                            eneoID[i] = (byte) (in.read() & 255);
                                        }
                                        for (int i = 0; i < 4; i++) {
                                            eneoID_SEC[i] = (byte) (in.read() & 255);
                                        }
                                        break;

                                    case 3:
                                        eneoID = new byte[6];
                                        payloadLength -= 6;
                                        for (int i = 0; i < 6; i++) {
                                            eneoID[i] = (byte) (in.read() & 255);
                                        }
                                        break;
                                }


                                // A negative payloadLength makes this allocation throw
                                // NegativeArraySizeException, and the frame is dropped through the
                                // inner catch.
                                byte[] dataArray = new byte[payloadLength];
                                for (int i = 0; i < payloadLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArray[i] = value;
                                }

                                // After the payload come the data check byte, then optionalLength
                                // optional bytes, then their own check byte, in that order.
                                int crc = in.read() & 255;

                                byte[] dataArrayOPT = new byte[optionalLength];

                                for (int i = 0; i < optionalLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArrayOPT[i] = value;
                                }

                                int optionalCrc8 = in.read() & 255;

                                // subtelcount
                                int subTelCount = dataArrayOPT[0];
                                int dbm = dataArrayOPT[1];

                                // This longer constructor also takes the raw first data byte tmp,
                                // the extension value and the data check byte, which the 0x07 and
                                // 0x01 branches do not pass.
                                TCMPacket tcmpacket = new TCMPacket(System.currentTimeMillis(), headerLength, tmp, telegramID,
                                        destNum, repeaterCount, subTelCount, PTType, payloadLength, optionalLength,
                                        EXTPTType, EXTPTValue, dataArray, dataArrayOPT, eneoID, eneoID_SEC, crc8,
                                        crc, optionalCrc8, dbm);

                                // The true flag is passed only for this branch; the 0x07 and 0x01
                                // branches pass false.
                                SensorMessage sensorMessage = new SensorMessage(tcmpacket, true);
                            } else if (telegramID == 0x07) { // RadioMessage
                                // Reads headerLength data bytes, then optionalLength optional
                                // bytes, then one check byte, in that order.
                                byte[] eneoID = new byte[4];
                                // ENEO ID SEC
                                byte[] eneoID_SEC = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

                                byte[] dataArrayTMP = new byte[headerLength];
                                byte[] dataArrayOPT = new byte[optionalLength];

                                for (int i = 0; i < headerLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArrayTMP[i] = value;
                                }

                                for (int i = 0; i < optionalLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArrayOPT[i] = value;
                                }

                                int optionalCrc8 = in.read() & 255;

                                // 0..3 = destination ID
                                // 4..7 = source ID
                                for (int i = 0; i < 4; i++) {
                                    eneoID_SEC[i] = dataArrayOPT[i];
                                }

                                for (int i = 0; i < 4; i++) {
                                    eneoID[i] = dataArrayOPT[i + 4];
                                }

                                // The byte cast keeps the value signed, so 0xB5 becomes -75.
                                int dbm = (byte) (dataArrayOPT[8]);

                                // This telegram kind carries no repeater, PT or status field here,
                                // so fixed values fill them; headerLength is passed both as the
                                // header length and as the payload length.
                                int repeaterCount = 0x00;
                                int subTelCount = 0x01;
                                int PTType = 0x00;
                                int status = 0x00;

                                TCMPacket tcmpacket = new TCMPacket(System.currentTimeMillis(), headerLength, telegramID,
                                        repeaterCount, subTelCount, PTType, headerLength, optionalLength, status,
                                        dataArrayTMP, dataArrayOPT, eneoID, eneoID_SEC, crc8, optionalCrc8, dbm);

                                SensorMessage sensorMessage = new SensorMessage(tcmpacket, false);
                            } else if (telegramID == 0x01) { // Response
                                // responseLength, plus the response code, four ID bytes and status
                                // byte read below, adds up to headerLength: a length of 10 gives 1
                                // + 4 + 4 + 1, and a length of 6 gives no data bytes.
                                int responseLength = headerLength - 6;

                                byte[] eneoID = new byte[4];
                                // ENEO ID SEC
                                byte[] eneoID_SEC = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

                                byte[] dataArrayTMP = new byte[responseLength];

                                int responseCode = in.read() & 255;

                                for (int i = 0; i < responseLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArrayTMP[i] = value;
                                }

                                for (int i = 0; i < 4; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    eneoID[i] = value;
                                }

                                // The low field of this status byte also gives the repeater count
                                // below, through readBits(status, 4, 0).
                                int status = in.read() & 255;

                                byte[] dataArrayOPT = new byte[optionalLength];
                                for (int i = 0; i < optionalLength; i++) {
                                    byte value = (byte) (in.read() & 255);
                                    dataArrayOPT[i] = value;
                                }

                                int optionalCrc8 = in.read() & 255;

                                int repeaterCount = ByteUtils.readBits(status, 4, 0);
                                // Needs at least six optional bytes: byte 0 is the sub-telegram
                                // count, 1–4 replace the 0xFF defaults in eneoID_SEC, and 5 is
                                // dbm.
                                int subTelCount = dataArrayOPT[0];
                                int dbm = dataArrayOPT[5];

                                for (int i = 0; i < 4; i++) {
                                    eneoID_SEC[i] = dataArrayOPT[i + 1];
                                }

                                // responseCode goes in the slot where the 0x07 branch passes
                                // PTType, and responseLength in the slot where it passes the
                                // payload length.
                                TCMPacket tcmpacket = new TCMPacket(System.currentTimeMillis(), headerLength, telegramID,
                                        repeaterCount, subTelCount, responseCode, responseLength, optionalLength, status,
                                        dataArrayTMP, dataArrayOPT, eneoID, eneoID_SEC, crc8, optionalCrc8, dbm);

                                SensorMessage sensorMessage = new SensorMessage(tcmpacket, false);
                            } else {
                                // Any other type byte is only printed; its remaining bytes stay in
                                // the stream and are scanned again for the next 85.
                                System.out.println("ELSE: " + telegramID);
                            }
                        }
                    }
                } catch (Exception e) {
                    // various exceptions can happen if the incoming telegram is not valid
                }
            }

            try {
                // A 10 ms pause after the whole buffer is scanned; the method returns whether the
                // sleep completes or throws.
                Thread.sleep(10L);
                return;
            } catch (Exception e) {
                return;
            }
        } catch (Exception e) {
            System.out.println("Exception while reading from serial port" + e);
        }

    }


    /**
     * Returns null for an unknown telegramType or when the chosen builder fails; SENSORTYPE
     * becomes the destination address and SENSORID the source.
     */
    public static byte[] buildFrame(int telegramType, long SENSORID, long SENSORTYPE, byte[] payload, byte status,
                                    boolean ERP2) {
        // putLong writes big-endian, so indexes 4–7 are the low 32 bits: SENSORTYPE 0x1234ABCD
        // gives 12 34 AB CD, and any bits above 32 are dropped.
        byte[] tmp = ByteBuffer.allocate(Long.BYTES).putLong(SENSORTYPE).array();
        byte[] destinationAdr = new byte[4];
        destinationAdr[0] = tmp[4];
        destinationAdr[1] = tmp[5];
        destinationAdr[2] = tmp[6];
        destinationAdr[3] = tmp[7];
        byte[] tmp2 = ByteBuffer.allocate(Long.BYTES).putLong(SENSORID).array();
        byte[] sourceAdr = new byte[4];
        sourceAdr[0] = tmp2[4];
        sourceAdr[1] = tmp2[5];
        sourceAdr[2] = tmp2[6];
        sourceAdr[3] = tmp2[7];

        byte[] telegramData = null;
        // Each case number equals the first data byte the chosen builder writes in its non-ERP2
        // layout: 165 = 0xA5, 209 = 0xD1, 210 = 0xD2, 212 = 0xD4, 213 = 0xD5 and 246 = 0xF6.
        switch (telegramType) {
            case 165:
                telegramData = buildPayloadTelegram(payload, sourceAdr, destinationAdr, status, ERP2);
                break;
            case 209:
                telegramData = buildVariableTelegramAlt(payload, sourceAdr, destinationAdr, status, ERP2);
                break;
            case 210:
                telegramData = buildVariableTelegram(payload, sourceAdr, destinationAdr, status, ERP2);
                break;
            case 212:
                telegramData = buildRawTelegram(payload, sourceAdr, destinationAdr, ERP2);
                break;
            case 213:
                // payload[0] is read here, outside any builder's try block, so an empty payload
                // throws ArrayIndexOutOfBoundsException to the caller instead of giving null; the
                // same holds for case 246.
                telegramData = buildTelegram(payload[0], sourceAdr, destinationAdr, ERP2);
                break;
            case 246:
                telegramData = buildStatusTelegram(payload[0], sourceAdr, destinationAdr, status, ERP2);
                break;
        }
        return telegramData;
    }

    /**
     * Builds a frame with a one-byte payload. ERP2 gives 20 bytes with data type 0x40 and both
     * addresses before the payload. Otherwise it gives 21 bytes with 0xF6, then the payload, the
     * source, the status and the destination. The status argument is written only in the non-ERP2
     * layout. An address array shorter than four throws inside the try, and null is returned.
     */
    private static byte[] buildStatusTelegram(byte argPayload, byte[] sourceAdr, byte[] destinationAdr,
                                              byte status, boolean ERP2) {

        try {
            byte[] dataToSend = null;
            if (ERP2) {

                dataToSend = new byte[20];

                dataToSend[0] = 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) 0xB; // must match
                dataToSend[3] = (byte) 0x02;
                dataToSend[4] = (byte) 0x0A; // RORG ENEO PAYLOAD

                // Computed only after bytes 1–4 are set, because it covers them; writing any of
                // them afterwards would leave this byte out of step.
                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x40; // DATA
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3]; // SOURCE ID
                dataToSend[11] = destinationAdr[0]; // DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                dataToSend[15] = argPayload; // PAYLOAD

                // Check byte over the ten bytes from index 6: the data type, both addresses and
                // the payload.
                dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);

                dataToSend[17] = (byte) 0x03; // DEST TYPE

                // OPTIONAL DATA
                dataToSend[18] = (byte) 0xFF; // SUBTEL
                // Covers the two optional bytes, 17 and 18.
                dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2); // OPTIONAL CRC8

            } else {
                // Byte 2 = 7 counts the data bytes 6–12 (RORG, payload, four source bytes and
                // status), and byte 3 = 7 counts the optional bytes 13–19.
                dataToSend = new byte[21];

                dataToSend[0] = 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) 0x7; // must match
                dataToSend[3] = (byte) 0x7;
                dataToSend[4] = (byte) 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0xF6; // RORG
                dataToSend[7] = argPayload; // PAYLOAD
                dataToSend[8] = sourceAdr[0]; // SOURCE ID
                dataToSend[9] = sourceAdr[1]; // SOURCE ID
                dataToSend[10] = sourceAdr[2]; // SOURCE ID
                dataToSend[11] = sourceAdr[3]; // SOURCE ID


                dataToSend[12] = status; // status
                dataToSend[13] = 0x03; // DEST TYPE
                dataToSend[14] = destinationAdr[0];
                dataToSend[15] = destinationAdr[1];
                dataToSend[16] = destinationAdr[2];
                dataToSend[17] = destinationAdr[3];
                dataToSend[18] = (byte) 0xFF; // subtel num 1
                dataToSend[19] = (byte) 0x00; // subtel num 2

                // One check byte over the fourteen bytes 6–19, data and optional together.
                dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14); // OPTIONAL CRC8
            }
            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same two layouts as buildStatusTelegram, but with data type 0x41 in ERP2 and 0xD5 otherwise,
     * and with the non-ERP2 status byte always zero since no status is taken.
     */
    private static byte[] buildTelegram(byte argPayload, byte[] sourceAdr, byte[] destinationAdr, boolean ERP2) {

        try {
            byte[] dataToSend = null;
            if (ERP2) {

                dataToSend = new byte[20];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) 0xB; // must match
                dataToSend[3] = (byte) 0x02;
                dataToSend[4] = (byte) 0x0A; // RORG

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x41; // DATA
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3]; // SOURCE ID
                dataToSend[11] = destinationAdr[0]; // DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                dataToSend[15] = argPayload; // PAYLOAD
                // Written after the payload at 15, which it covers along with bytes 6–14.
                dataToSend[16] = ByteUtils.crc8(dataToSend, 6, 10);
                dataToSend[17] = (byte) 0x03; // DEST TYPE

                // OPTIONAL DATA
                dataToSend[18] = (byte) 0xFF; // SUBTEL
                dataToSend[19] = ByteUtils.crc8(dataToSend, 17, 2);

            } else {
                dataToSend = new byte[21];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) 0x7; // must match
                dataToSend[3] = (byte) 0x7;
                dataToSend[4] = (byte) 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0xD5; // RORG
                dataToSend[7] = argPayload; // PAYLOAD
                dataToSend[8] = sourceAdr[0]; // SOURCE ID
                dataToSend[9] = sourceAdr[1]; // SOURCE ID
                dataToSend[10] = sourceAdr[2]; // SOURCE ID
                dataToSend[11] = sourceAdr[3]; // SOURCE ID


                dataToSend[12] = (byte) 0x00; // status
                dataToSend[13] = (byte) 0x03; // DEST TYPE
                dataToSend[14] = destinationAdr[0];
                dataToSend[15] = destinationAdr[1];
                dataToSend[16] = destinationAdr[2];
                dataToSend[17] = destinationAdr[3];
                dataToSend[18] = (byte) 0xFF; // subtel num 1
                dataToSend[19] = (byte) 0x00; // subtel num 2

                // Written last because it covers every byte from 6 to 19.
                dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14); // OPTIONAL CRC8
            }
            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Like the status builder but with a four-byte payload. argPayload needs at least four bytes,
     * or an index throws and null is returned. ERP2 gives 21 bytes with 0x42; otherwise it gives
     * 24 bytes with 0xA5 and the caller's status at index 15.
     */
    private static byte[] buildPayloadTelegram(byte[] argPayload, byte[] sourceAdr, byte[] destinationAdr,
                                               byte status, boolean ERP2) {

        try {
            byte[] dataToSend = null;
            if (ERP2) {
                dataToSend = new byte[21];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                // 14 matches the bytes 6–19 that the final check covers: the data type, eight
                // address bytes, four payload bytes and the subtel byte.
                dataToSend[2] = (byte) 0xE; // must match
                dataToSend[3] = (byte) 0x00;
                dataToSend[4] = (byte) 0x0A; // RORG

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x42; // DATA
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3]; // SOURCE ID
                dataToSend[11] = destinationAdr[0]; // DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                dataToSend[15] = argPayload[0]; // PAYLOAD
                dataToSend[16] = argPayload[1]; // PAYLOAD
                dataToSend[17] = argPayload[2]; // PAYLOAD
                dataToSend[18] = argPayload[3]; // PAYLOAD

                // OPTIONAL DATA
                dataToSend[19] = (byte) 0x00; // SUBTEL

                dataToSend[20] = ByteUtils.crc8(dataToSend, 6, 14); // OPTIONAL CRC8

            } else {
                dataToSend = new byte[24];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                // 10 counts the data bytes 6–15 (RORG, four payload bytes, four source bytes and
                // status); the seven optional bytes run from 16 to 22.
                dataToSend[2] = (byte) 0xA; // must match
                dataToSend[3] = (byte) 0x7;
                dataToSend[4] = (byte) 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0xA5; // RORG ENEO
                dataToSend[7] = argPayload[0]; // PAYLOAD
                dataToSend[8] = argPayload[1]; // PAYLOAD
                dataToSend[9] = argPayload[2]; // PAYLOAD
                dataToSend[10] = argPayload[3]; // PAYLOAD
                dataToSend[11] = sourceAdr[0]; // SOURCE ID
                dataToSend[12] = sourceAdr[1]; // SOURCE ID
                dataToSend[13] = sourceAdr[2]; // SOURCE ID
                dataToSend[14] = sourceAdr[3]; // SOURCE ID

                dataToSend[15] = status; // status
                dataToSend[16] = (byte) 0x03; // DEST TYPE
                dataToSend[17] = destinationAdr[0];
                dataToSend[18] = destinationAdr[1];
                dataToSend[19] = destinationAdr[2];
                dataToSend[20] = destinationAdr[3];
                dataToSend[21] = (byte) 0xFF; // subtel num 1
                dataToSend[22] = (byte) 0x00; // subtel num 2

                // Covers the seventeen bytes 6–22.
                dataToSend[23] = ByteUtils.crc8(dataToSend, 6, 17); // OPTIONAL CRC8
            }

            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a frame for a payload of any length, with type byte 0x44 in ERP2 or 0xD2 otherwise;
     * the array size and the length byte grow with argPayload.length, and a null payload throws
     * inside the try so null is returned.
     */
    private static byte[] buildVariableTelegram(byte[] argPayload, byte[] sourceAdr, byte[] destinationAdr,
                                                byte status, boolean ERP2) {

        try {
            int dataLength = argPayload.length;
            byte[] dataToSend = null;
            if (ERP2) {
                // Six header bytes, nine bytes of type and addresses, n payload bytes, the subtel
                // byte and the check byte make 17 + n. For n = 3 that is 20 bytes, with the subtel
                // byte at 18 and the check byte at 19.
                dataToSend = new byte[10 + 6 + 1 + dataLength];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                // Byte 1 stays zero, so the length must fit in this byte alone, which allows
                // payloads of up to 245 bytes.
                dataToSend[2] = (byte) (10 + dataLength); // must match
                dataToSend[3] = (byte) 0x00;// optional data length
                dataToSend[4] = (byte) 0x0A;// PT TYPE

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x44; // RORG ENEO PAYLOAD
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3];// SOURCE ID
                dataToSend[11] = destinationAdr[0];// DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[15 + i] = argPayload[i]; // PAYLOAD
                }

                // OPTIONAL DATA
                dataToSend[15 + dataLength] = (byte) 0x00; // SUBTEL
                // Covers 10 + n bytes from index 6, the subtel byte included: for n = 3, bytes
                // 6–18.
                dataToSend[15 + 1 + dataLength] = ByteUtils.crc8(dataToSend, 6, 10 + dataLength);// OPTIONAL
                // CRC8

            } else {
                // 20 + n bytes. For n = 3: RORG at 6, payload 7–9, source 10–13, status 14,
                // destination type 15, destination 16–19, subtel bytes 20–21 and check byte 22, so
                // byte 2 = 9 and the seven optional bytes are 15–21.
                dataToSend = new byte[19 + 1 + dataLength];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) (6 + dataLength); // must match
                dataToSend[3] = (byte) 0x07;
                dataToSend[4] = (byte) 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4); // crc8 of bytes 1-4

                dataToSend[6] = (byte) 0xD2; // RORG ENEO
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[7 + i] = argPayload[i]; // PAYLOAD
                }

                dataToSend[7 + dataLength] = sourceAdr[0]; // SOURCE ID
                dataToSend[8 + dataLength] = sourceAdr[1]; // SOURCE ID
                dataToSend[9 + dataLength] = sourceAdr[2]; // SOURCE ID
                dataToSend[10 + dataLength] = sourceAdr[3]; // SOURCE ID
                dataToSend[11 + dataLength] = status; // status
                dataToSend[12 + dataLength] = (byte) 0x03; // DEST TYPE
                // destination ID BS, broadcast for payloads longer than 10 bytes
                if (dataLength > 10) {
                    dataToSend[13 + dataLength] = (byte) 0xFF;
                    dataToSend[14 + dataLength] = (byte) 0xFF;
                    dataToSend[15 + dataLength] = (byte) 0xFF;
                    dataToSend[16 + dataLength] = (byte) 0xFF;
                } else {
                    dataToSend[13 + dataLength] = destinationAdr[0];
                    dataToSend[14 + dataLength] = destinationAdr[1];
                    dataToSend[15 + dataLength] = destinationAdr[2];
                    dataToSend[16 + dataLength] = destinationAdr[3];
                }
                // OPTIONAL DATA
                dataToSend[17 + dataLength] = (byte) 0xFF; // SUBTEL NUM
                dataToSend[18 + dataLength] = (byte) 0x00; // SUBTEL NUM
                // 13 + n bytes from index 6, which for n = 3 ends at 21, just before this check
                // byte.
                dataToSend[19 + dataLength] = ByteUtils.crc8(dataToSend, 6, 13 + dataLength); // OPTIONAL
                // CRC8
            }
            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same layouts and sizes as buildVariableTelegram, with type 0x46 in ERP2 or 0xD1 otherwise,
     * except that the non-ERP2 destination is the caller's address at any payload length.
     */
    private static byte[] buildVariableTelegramAlt(byte[] argPayload, byte[] sourceAdr, byte[] destinationAdr,
                                                   byte status, boolean ERP2) {

        try {
            int dataLength = argPayload.length;
            byte[] dataToSend = null;
            if (ERP2) {
                dataToSend = new byte[10 + 6 + 1 + dataLength];

                dataToSend[0] = 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) (10 + dataLength); // must match
                dataToSend[3] = (byte) 0x00;// optional data length
                dataToSend[4] = (byte) 0x0A;// PT TYPE

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x46; // RORG ENEO PAYLOAD
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3];// SOURCE ID
                dataToSend[11] = destinationAdr[0];// DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[15 + i] = argPayload[i]; // PAYLOAD
                }

                // OPTIONAL DATA
                dataToSend[15 + dataLength] = (byte) 0x00; // SUBTEL
                dataToSend[15 + 1 + dataLength] = ByteUtils.crc8(dataToSend, 6, 10 + dataLength);// OPTIONAL
                // CRC8

            } else {
                // Same 20 + n layout as buildVariableTelegram: for n = 3, 23 bytes, with byte 2 =
                // 9.
                dataToSend = new byte[19 + 1 + dataLength];

                dataToSend[0] = (byte) 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) (6 + dataLength); // must match
                dataToSend[3] = (byte) 0x07;
                dataToSend[4] = (byte) 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4); // crc8 of bytes 1-4

                dataToSend[6] = (byte) 0xD1; // RORG ENEO
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[7 + i] = argPayload[i]; // PAYLOAD
                }

                dataToSend[7 + dataLength] = sourceAdr[0]; // SOURCE ID
                dataToSend[8 + dataLength] = sourceAdr[1]; // SOURCE ID
                dataToSend[9 + dataLength] = sourceAdr[2]; // SOURCE ID
                dataToSend[10 + dataLength] = sourceAdr[3]; // SOURCE ID
                dataToSend[11 + dataLength] = status; // status
                dataToSend[12 + dataLength] = (byte) 0x03; // DEST TYPE
                // destination ID GW
                dataToSend[13 + dataLength] = destinationAdr[0];
                dataToSend[14 + dataLength] = destinationAdr[1];
                dataToSend[15 + dataLength] = destinationAdr[2];
                dataToSend[16 + dataLength] = destinationAdr[3];
                // OPTIONAL DATA
                dataToSend[17 + dataLength] = (byte) 0xFF; // SUBTEL NUM
                dataToSend[18 + dataLength] = (byte) 0x00; // SUBTEL NUM
                dataToSend[19 + dataLength] = ByteUtils.crc8(dataToSend, 6, 13 + dataLength); // OPTIONAL
                // CRC8
            }


            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same layouts and sizes as the variable builders, with type 0x45 or 0xD4. It takes no status,
     * so the non-ERP2 status byte is zero, and its ERP2 subtel byte is 0xFF where the other two
     * variable builders write 0x00.
     */
    private static byte[] buildRawTelegram(byte[] argPayload, byte[] sourceAdr, byte[] destinationAdr, boolean ERP2) {

        try {
            int dataLength = argPayload.length;
            byte[] dataToSend = null;
            if (ERP2) {
                dataToSend = new byte[10 + 6 + 1 + dataLength];

                dataToSend[0] = 0x55; // SYNCBYTE
                dataToSend[1] = (byte) 0x00;
                dataToSend[2] = (byte) (10 + dataLength); // must match
                dataToSend[3] = (byte) 0x00;// optional data length
                dataToSend[4] = (byte) 0x0A;// PT TYPE

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

                dataToSend[6] = (byte) 0x45; // RORG ENEO PAYLOAD
                dataToSend[7] = sourceAdr[0]; // SOURCE ID
                dataToSend[8] = sourceAdr[1]; // SOURCE ID
                dataToSend[9] = sourceAdr[2]; // SOURCE ID
                dataToSend[10] = sourceAdr[3];// SOURCE ID
                dataToSend[11] = destinationAdr[0];// DESTINATION ID (BASE STATION)
                dataToSend[12] = destinationAdr[1]; // DESTINATION ID (BASE STATION)
                dataToSend[13] = destinationAdr[2]; // DESTINATION ID (BASE STATION)
                dataToSend[14] = destinationAdr[3]; // DESTINATION ID (BASE STATION)
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[15 + i] = argPayload[i]; // PAYLOAD
                }

                // OPTIONAL DATA
                dataToSend[15 + dataLength] = (byte) 0xFF; // SUBTEL
                dataToSend[15 + 1 + dataLength] = ByteUtils.crc8(dataToSend, 6, 10 + dataLength);// OPTIONAL
                // CRC8

            } else {
                // Same 20 + n layout, with the caller's destination at any payload length.
                dataToSend = new byte[19 + 1 + dataLength];

                dataToSend[0] = 0x55; // SYNCBYTE
                dataToSend[1] = 0x00;
                dataToSend[2] = (byte) (6 + dataLength); // must match
                dataToSend[3] = 0x07;
                dataToSend[4] = 0x01;

                dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4); // crc8 of bytes 1-4

                dataToSend[6] = (byte) 0xD4; // RORG ENEO
                // PAYLOAD START HERE
                for (int i = 0; i < dataLength; i++) {
                    dataToSend[7 + i] = argPayload[i]; // PAYLOAD
                }

                dataToSend[7 + dataLength] = sourceAdr[0]; // SOURCE ID
                dataToSend[8 + dataLength] = sourceAdr[1]; // SOURCE ID
                dataToSend[9 + dataLength] = sourceAdr[2]; // SOURCE ID
                dataToSend[10 + dataLength] = sourceAdr[3]; // SOURCE ID
                dataToSend[11 + dataLength] = (byte) 0x00; // status
                dataToSend[12 + dataLength] = (byte) 0x03; // DEST TYPE
                // destination ID GW
                dataToSend[13 + dataLength] = destinationAdr[0];
                dataToSend[14 + dataLength] = destinationAdr[1];
                dataToSend[15 + dataLength] = destinationAdr[2];
                dataToSend[16 + dataLength] = destinationAdr[3];
                // OPTIONAL DATA
                dataToSend[17 + dataLength] = (byte) 0xFF; // SUBTEL NUM
                dataToSend[18 + dataLength] = (byte) 0x00; // SUBTEL NUM
                dataToSend[19 + dataLength] = ByteUtils.crc8(dataToSend, 6, 13 + dataLength); // OPTIONAL
                // CRC8
            }
            return dataToSend;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a type 0x07 frame with argPayload as data and destination[0..3] as its four optional
     * bytes. Unlike the other builders, it writes the payload length across bytes 1 and 2 and has
     * no try block, so a null payload or a destination shorter than four throws to the caller.
     */
    public static byte[] buildIpFrame(byte[] argPayload, byte[] destination) {

        int dataLength = argPayload.length;

        // Six header bytes, the payload, four destination bytes and one check byte: a 3-byte
        // payload gives 14 bytes.
        byte[] dataToSend = new byte[6 + dataLength + 5];

        dataToSend[0] = 0x55; // SYNCBYTE
        // Big-endian split: a 300-byte payload gives 0x01 then 0x2C, and any bits above 16 are
        // lost.
        dataToSend[1] = (byte) (dataLength >> 8);
        dataToSend[2] = (byte) dataLength; // must match
        dataToSend[3] = 0x04; // OPTIONAL DATA LENGTH

        dataToSend[4] = 0x07; // TYPE
        // Must come after bytes 1–4, which it covers; the payload is copied in only afterwards.
        dataToSend[5] = ByteUtils.crc8(dataToSend, 1, 4);

        for (int i = 0; i < dataLength; i++) {
            dataToSend[6 + i] = argPayload[i]; // PAYLOAD
        }

        // The destination follows straight after the payload, at 6 + n.
        dataToSend[6 + dataLength] = destination[0]; // DESTINATION ID
        dataToSend[6 + dataLength + 1] = destination[1]; // DESTINATION ID
        dataToSend[6 + dataLength + 2] = destination[2]; // DESTINATION ID
        dataToSend[6 + dataLength + 3] = destination[3]; // DESTINATION ID

        // Length is the total minus the six header bytes and this check byte, so it covers the
        // payload and destination: 7 bytes for a 3-byte payload.
        dataToSend[6 + dataLength + 4] = ByteUtils
                .crc8(dataToSend, 6, dataToSend.length - 6 - 1); // OPTIONAL CRC8

        // Logged only in debug mode, after the check byte is written, so the hex shows the whole
        // frame in the msgSent colour.
        if (AppSettings.DEBUG)
            AirConfig.appendMessage(
                    ("SEND/IP >> " + ByteUtils.toHexString(dataToSend) + " >>"), 12, msgSent, true, true);

        return dataToSend;
    }
}
