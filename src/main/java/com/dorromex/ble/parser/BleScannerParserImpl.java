/*
 * parseDevice walks the record's structures and returns an event for the first one isIBeacon
 * accepts, or null if none is accepted. isIBeacon checks length, bounds, type and prefix first, so
 * the fixed-offset reads after it stay inside the array. The BluetoothDevice argument is never
 * read.
 */
package com.dorromex.ble.parser;

import android.bluetooth.BluetoothDevice;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Finds an iBeacon in a scan record: manufacturer specific data of company 0x004C that starts
 * 0x02 0x15, followed by a 16-byte UUID, 2-byte major, 2-byte minor and a tx power byte.
 */
public class BleScannerParserImpl implements BleScannerParser {

    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;
    private static final byte[] IBEACON_PREFIX = {0x4C, 0x00, 0x02, 0x15};
    // type, prefix, UUID, major, minor and tx power
    private static final int IBEACON_LENGTH = 1 + IBEACON_PREFIX.length + 16 + 2 + 2 + 1;

    @Override
    public BeaconEvent parseDevice(BluetoothDevice device, byte[] scanRecord, int rssi) {
        // The record is a run of structures, each a length byte followed by that many bytes, the
        // first of them the type; a zero length ends the record.
        int index = 0;
        while (index < scanRecord.length && scanRecord[index] != 0) {
            // Masked so a length byte above 127 counts as 128 to 255 instead of as a negative
            // number.
            int length = scanRecord[index] & 0xFF;
            if (isIBeacon(scanRecord, index + 1, length)) {
                // The UUID begins after the length byte, the type byte and the 4 prefix bytes.
                // With a flags structure at 0 to 2 and the iBeacon length byte at 3, it starts at
                // 9. The 20 bytes cover the UUID, major and minor.
                ByteBuffer buffer = ByteBuffer.wrap(scanRecord, index + 2 + IBEACON_PREFIX.length, 20);
                UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
                // Masked to 0 to 65535, since the two bytes are unsigned.
                int major = buffer.getShort() & 0xFFFF;
                int minor = buffer.getShort() & 0xFFFF;
                return new BeaconEvent(uuid.toString(), major, minor, rssi);
            }
            // Skips the length byte plus the bytes it counts; from index 0 with length 2, the next
            // structure starts at 3.
            index += length + 1;
        }
        return null;
    }

    private boolean isIBeacon(byte[] scanRecord, int start, int length) {
        // A 20-byte copy of a 30-byte iBeacon record fails here: start 4 plus length 26 is 30,
        // past the end.
        if (length < IBEACON_LENGTH || start + length > scanRecord.length
                || (scanRecord[start] & 0xFF) != TYPE_MANUFACTURER_SPECIFIC_DATA) {
            return false;
        }
        for (int i = 0; i < IBEACON_PREFIX.length; i++) {
            if (scanRecord[start + 1 + i] != IBEACON_PREFIX[i]) {
                return false;
            }
        }
        return true;
    }
}
