// Stand-in: puts a stand-in appliance's BLE module (standin.appliance.BleModule) behind
// Robolectric's Bluetooth shadows: its GATT service (write and indicate characteristics) is offered
// to the app's connection, what the app writes goes to the module, and the module's answers come
// back as indications. advertise(...) also lets the module answer a BLE scan: its advertisement
// is among the results that Robolectric's BluetoothLeScanner hands a scan started afterwards.
package standin.shadows;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.UUID;

import standin.appliance.BleModule;

public final class BleGatt {
    public static final UUID SERVICE = UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fed7-0000-1000-8000-00805f9b34fb");
    public static final UUID INDICATE = UUID.fromString("0000fed8-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BleGatt() {
    }

    /** Serves the module at this Bluetooth address; Bluetooth is switched on. */
    public static void serve(Context context, String address, BleModule module) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor(gatt -> attach(gatt, address, module));
    }

    /**
     * Serves the module and sends its advertisement once: a scan running now gets it; with none
     * running, it is kept for the next scan started. A module on advertises again and again, so a
     * caller sends it as often as a running scan should see it.
     */
    public static void advertise(Context context, String address, BleModule module) {
        serve(context, address, module);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(module.advertisedName());
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(module.advertisement()), -50, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        if (scanner.getActiveScans().isEmpty()) {
            scanner.addScanResult(result);
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private static void attach(BluetoothGatt gatt, String address, BleModule module) {
        ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattCallback app = sg.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(indicate);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(indicate);
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                for (byte[] reply : module.answer(c.getValue())) {
                    indicate.setValue(reply);
                    app.onCharacteristicChanged(g, indicate);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        // A real link comes up a moment after connectGatt returns.
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
                return;
            }
            sg.notifyConnection(address);
        }, "BleGatt").start();
    }
}
