/*
 * Keeps a MAC-keyed registry of air-conditioner devices and polls the subscribed ones on three
 * fixed-rate timers, each tied to one priority level. resetThreadPool must run before polling can
 * start, because it creates both the timers and the cached pool that carries out each query.
 * subscribeDevice, updatePollingAddress and unsubscribeDevice maintain two maps under this
 * object's lock: a per-MAC count of high-speed polls and the register address to query. queryTask
 * reads those maps under the same lock. Each poll round hands every selected device to the pool,
 * which asks AUXACNetwork for either sub-device state, sub-device aliases or the control data at
 * the stored address.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.auxblmoduleutils.BLWifiDevice;
import com.jalvavan.auxlinksdk.AUXDevice;
import com.jalvavan.auxlinksdk.AUXProtocolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import zz.base.lib.log.Finelog;

public class AUXACDeviceManager {

    /**
     * Created eagerly when the class loads, and the private constructor prevents any other
     * instance, so all callers share one registry and one set of timers.
     */
    private static final AUXACDeviceManager ourInstance = new AUXACDeviceManager();
    /**
     * Keyed by the MAC each device was created with. The create methods and addDevice leave an
     * existing entry in place rather than replacing it.
     */
    private ConcurrentHashMap<String, AUXACDevice> deviceList = new ConcurrentHashMap<>();

    /**
     * Concurrent set, iterated on timer threads in queryTask while subscribe/unsubscribe may change
     * it from other threads. Iteration is weakly consistent, so a poll round may or may not see
     * changes made during it.
     */
    private Set<AUXACDevice> subscribedDevices = Collections.newSetFromMap(new ConcurrentHashMap<AUXACDevice, Boolean>());

    private Set<AUXACDevice> unsubscribedDevices = new HashSet<>();

    /**
     * Maps a MAC to the number of high-priority polls made since the last subscribe or control. An
     * entry set to 0 allows four polls: counts 0 to 3 pass the check and are raised to 4, and the
     * fifth round finds 4 > 3 and skips. At 3 s per round this covers about 12 s.
     */
    private HashMap<String, Integer> highPriorityExecuteMap = new HashMap<>();

    /**
     * Maps a MAC to the start address passed to queryOldControl. subscribeDevice sets it to 1 for
     * a new MAC. Every method that adds a count entry also adds an address entry, and those that
     * remove one remove the other, so the high-priority branch can unbox the address without a
     * null check.
     */
    private HashMap<String, Integer> pollingAddressMap = new HashMap<>();

    private static final int highPriority = 0;//对于订阅设备的任务处理优先等级（高）
    private static final int mediumPriority = 1;//对于订阅设备的任务处理优先等级（队列）
    private static final int lowPriority = 2;//对于订阅设备的任务处理优先等级（低）

    private ScheduledExecutorService highPriorityTimer;
    private ScheduledExecutorService mediumPriorityTimer;
    private ScheduledExecutorService lowPriorityTimer;
    private ExecutorService executors;


    public static AUXACDeviceManager getInstance() {
        return ourInstance;
    }

    private AUXACDeviceManager() {
    }

    /**
     * The finally block shuts down all three timers, so those timer fields must already have been
     * created by resetThreadPool.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (!highPriorityTimer.isShutdown()) {
                highPriorityTimer.shutdown();
            }
            if (!mediumPriorityTimer.isShutdown()) {
                mediumPriorityTimer.shutdown();
            }
            if (!lowPriorityTimer.isShutdown()) {
                lowPriorityTimer.shutdown();
            }
        }

    }


    /**
     * Each pool or timer is created only while its field is null, so repeated calls do not
     * schedule duplicate tasks. The executor is created first because the timers start with a 0
     * initial delay and their first queryTask may run at once.
     */
    public void resetThreadPool() {

        if (null == executors) {
            executors = Executors.newCachedThreadPool();
        }

        if (null == highPriorityTimer) {
            highPriorityTimer = Executors.newSingleThreadScheduledExecutor();


            // The high-priority timer runs every 3 s, and the other two every 10 s. All three pass
            // device type 3, so only devices Utils accepts for that type are polled.
            highPriorityTimer.scheduleAtFixedRate(new Runnable() {


                @Override
                public void run() {
                    queryTask(3, highPriority);
                }
            }, 0, 3, TimeUnit.SECONDS);

        }

        if (null == mediumPriorityTimer) {
            mediumPriorityTimer = Executors.newSingleThreadScheduledExecutor();
            mediumPriorityTimer.scheduleAtFixedRate(new Runnable() {


                @Override
                public void run() {
                    queryTask(3, mediumPriority);
                }
            }, 0, 10, TimeUnit.SECONDS);
        }

        if (null == lowPriorityTimer) {
            lowPriorityTimer = Executors.newSingleThreadScheduledExecutor();
            lowPriorityTimer.scheduleAtFixedRate(new Runnable() {


                @Override
                public void run() {

                    queryTask(3, lowPriority);

                }
            }, 0, 10, TimeUnit.SECONDS);
        }
    }


    public ConcurrentHashMap<String, AUXACDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Looks the device up by MAC and creates it if it is missing. A new BLWifiDevice gets blank
     * city and data fields and zero location, lock and sub-device values. An existing one only has
     * its credentials, name, type and terminal id replaced, and keeps its other fields.
     */
    public AUXACDevice createBLDevice(String mac, long password, final String keyId, String deviceName, String deviceType, int terminal_id) {

        Finelog.d("acnet_", "createBLDevice bl mac = " + mac);
        AUXACDevice device = containDeviceWithMac(mac);
        if (device == null) {
            device = new AUXACDevice(mac);
            BLWifiDevice blWifiDevice = new BLWifiDevice();
            blWifiDevice.setMac(mac);
            blWifiDevice.setPassword(password);
            blWifiDevice.setKey(keyId);
            blWifiDevice.setName(deviceName);
            blWifiDevice.setType(deviceType);
            blWifiDevice.setCity("");
            blWifiDevice.setCityCode("");
            blWifiDevice.setDataOne("");
            blWifiDevice.setDataTwo("");
            blWifiDevice.setDataThree("");
            blWifiDevice.setLatitude(0);
            blWifiDevice.setLongitude(0);
            blWifiDevice.setLock(0);
            blWifiDevice.setSub_device(0);
            blWifiDevice.setTerminal_id(terminal_id);

            device.setBLWifiDevice(blWifiDevice);

            Finelog.d("acdev", "addDevice  mac  " + device.getMac());
            addDevice(device);

        } else {
            if (device.getBLWifiDevice() == null) {
                device.setBLWifiDevice(new BLWifiDevice());
                device.getBLWifiDevice().setMac(mac);
            }
            device.getBLWifiDevice().setPassword(password);
            device.getBLWifiDevice().setKey(keyId);
            device.getBLWifiDevice().setName(deviceName);
            device.getBLWifiDevice().setType(deviceType);
            device.getBLWifiDevice().setTerminal_id(terminal_id);
        }

        // Clears the MAC on any AUX record, so after this call only the BL record of the device
        // carries the MAC. createAUXDevice does the reverse, which means the most recent create
        // call decides which record keeps it.
        if (device.getAUXWifiDevice() != null) {
            device.getAUXWifiDevice().mac = null;
        }


        return device;
    }

    /**
     * A new device is put straight into deviceList with a WAN, Giz-protocol AUXDevice. On an
     * existing device only did and passcode change; an AUXDevice made in that branch does not get
     * isWan or protType set.
     */
    public AUXACDevice createAUXDevice(String mac, String did, String passcode) {
        Finelog.e("acdev", "ac mac = " + mac + ", did = " + did);
        AUXACDevice device = containDeviceWithMac(mac);
        if (device == null) {
            device = new AUXACDevice(mac);

            AUXDevice wifiDevice = new AUXDevice();
            wifiDevice.mac = mac;
            wifiDevice.did = did;
            wifiDevice.passcode = passcode;
            wifiDevice.isWan = true;
            wifiDevice.protType = AUXProtocolType.AUXProtocolTypeGiz;
            device.setAUXWifiDevice(wifiDevice);

            deviceList.put(mac, device);
        } else {
            if (device.getAUXWifiDevice() == null) {
                device.setAUXWifiDevice(new AUXDevice());
                device.getAUXWifiDevice().mac = mac;
            }
            device.getAUXWifiDevice().did = did;
            device.getAUXWifiDevice().passcode = passcode;
        }

        if (device.getBLWifiDevice() != null) {
            device.getBLWifiDevice().setMac(null);
        }

        return device;
    }


    /**
     * 增加设备
     */
    public void addDevice(AUXACDevice device) {

        Finelog.d("acdev", "mac = " + device.getMac());

        // An existing entry for the MAC wins and the passed instance is dropped, so callers should
        // use the instance that containDeviceWithMac returns.
        if (containDeviceWithMac(device.getMac()) != null) {
            return;
        }
        deviceList.put(device.getMac(), device);
    }

    /**
     * 移除设备
     */
    public void removeDevice(AUXACDevice device) {

        // ConcurrentHashMap.contains checks values, not keys, so removal happens only if this
        // instance (by equals) is stored. It is then removed by its MAC key.
        if (!deviceList.contains(device)) {
            return;
        }
        deviceList.remove(device.getMac());
    }

    /**
     * 取消轮询订阅设备
     */
    public synchronized void unsubscribeDevice(AUXACDevice device) {

        // Removes both map entries, so a later subscribeDevice restarts the device at address 1
        // with a fresh poll count.
        if (device != null) {
            subscribedDevices.remove(device);
            String mac = device.getMac();

            highPriorityExecuteMap.remove(mac);


            //删除轮询地址
            if (pollingAddressMap.keySet().contains(mac)) {
                pollingAddressMap.remove(mac);
            }

        }

    }

    /**
     * Stops all polling state but leaves deviceList untouched, so the devices can be looked up
     * again without being recreated.
     */
    public synchronized void finishQueryForLoginOut() {
        subscribedDevices.clear();

        highPriorityExecuteMap.clear();

        pollingAddressMap.clear();
    }

    public synchronized void subscribeDevice(AUXACDevice device) {

        if (device != null) {
            subscribedDevices.add(device);


            String mac = device.getMac();

            // Each subscribe resets the count to 0, granting another burst of high-speed polls,
            // while an existing polling address is kept.
            highPriorityExecuteMap.put(mac, 0);
            //默认访问首地址
            if (!pollingAddressMap.keySet().contains(mac)) {
                pollingAddressMap.put(mac, 1);
            }
        }

    }

    /**
     * The address is stored even for an unknown MAC. The count is reset only when the device is
     * registered, and it has an effect only while the device is subscribed.
     */
    public synchronized void updatePollingAddress(String mac, int polling) {

        pollingAddressMap.put(mac, polling);


        AUXACDevice device = containDeviceWithMac(mac);
        if (device == null) {
            return;
        }
        //有控制，对当前动作执行次数重新计数
        highPriorityExecuteMap.put(mac, 0);
    }

    public AUXACDevice containDeviceWithMac(String mac) {

        // Returns null for both a null and an empty MAC, so callers treat either as an unknown
        // device.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return deviceList.get(mac);
    }



    public void pause() {



    }

    public void resume() {

    }

    /**
     * 核心轮询机制任务
     */
    private void queryTask(final int deviceType, final int queuePriority) {
        //设备配网时、暂停时、多设备控制时，不轮询
        if (AUXACNetwork.getInstance().setDeviceOnBoarding || AUXACNetwork.getInstance().appOnPauseState || AUXACNetwork.getInstance().onMultiDeviceControlling) {
            return;
        }

        for (final AUXACDevice device : subscribedDevices) {

            if (!Utils.isWifiDevcieType(device, deviceType)) {
                continue;
            }

            // The low-priority round skips devices that are online over LAN, leaving it to poll
            // WAN and offline devices.
            if (queuePriority == lowPriority) {

                //局域网在线设备不处理低频轮询
                if ("ONLINE".equals(device.getWifiState()) && device.isLan()) {
                    continue;
                }


            } else if (queuePriority == mediumPriority) {

                // The medium-priority round polls only devices that are online over LAN.
                if ("ONLINE".equals(device.getWifiState()) && device.isLan()) {

                } else {
                    //当前WAN不处理队列轮询
                    continue;
                }


            } else if (queuePriority == highPriority) {
                // Locks the manager so that this read-check-increment on the count cannot
                // interleave with subscribe, unsubscribe or updatePollingAddress. A device whose
                // controlMap already holds an entry for its current address is skipped without
                // using up a count.
                synchronized (this) {
                    //发现有控制动作,高速轮询
                    Integer execute = highPriorityExecuteMap.get(device.getMac());

                    if (execute == null || execute > 3) {
                        continue;
                    }


                    int startAddress = pollingAddressMap.get(device.getMac());

                    if (device.controlMap == null || device.controlMap.get(startAddress) == null) {

                        execute += 1;
                        highPriorityExecuteMap.put(device.getMac(), execute);
                    } else {
                        continue;
                    }
                }

            } else {
                continue;
            }

            // The three branches are exclusive, and the first whose condition holds wins. A
            // sub-device refresh therefore replaces the normal control query for that round.
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    //当需要更新从机信息 这个轮询绕过去
                    if (device.getNeedUpdateSubDevice()) {

                        // The sleep puts 0.5 s between the wifi-state query and the device query.
                        // The needUpdateSubDevice flag is not cleared here, so this branch repeats
                        // every round until other code clears it.
                        AUXACNetwork.getInstance().queryWifiState(device);
                        //睡个0.5s再发下次查询
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        AUXACNetwork.getInstance().queryDevice(device, 0, 9);

                    } else if (device.aliasMap.size() > 0 && device.getNeedUpdateSubDeviceAliases()) {
                        AUXACNetwork.getInstance().queryWifiState(device);

                        // The sort is ascending, and the batching that follows splits the sorted
                        // keys into groups of at most 6. For 14 keys it sends 6, 6 and 2, waiting
                        // 0.2 s before each. A new list is made for each group, so a list already
                        // handed to querySubDeviceAliases is not changed by later groups.
                        List<Integer> keys = new ArrayList<>(device.aliasMap.keySet());
                        Collections.sort(keys, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return (o1).compareTo(o2);

                            }
                        });

                        //查询从机别名需要分包
                        List<String> subAliasSection = new ArrayList<>();
                        for (int i = 0; i < device.aliasMap.size(); i++) {

                            if (i % 6 == 0) {
                                subAliasSection = new ArrayList<>();
                            }
                            subAliasSection.add(String.valueOf(keys.get(i)));

                            if (subAliasSection.size() == 6 || i + 1 == keys.size()) {
                                //睡个0.2s再发下次查询
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                AUXACNetwork.getInstance().querySubDeviceAliases(device, subAliasSection);
                            }
                        }
                        // Cleared only after every group has been sent, so an exception partway
                        // through leaves the flag set and the whole alias query runs again the
                        // next round.
                        device.setNeedUpdateSubDeviceAliases(false);
                    } else {
                        String mac = device.getMac();

                        Integer value;
                        // Takes the manager's lock because this runs on a pool thread while the
                        // synchronized methods may be changing pollingAddressMap.
                        synchronized (AUXACDeviceManager.this) {
                            value = pollingAddressMap.get(mac);
                        }

                        Finelog.d("acdev", "mac = " + mac + "address = " + value);

                        AUXACNetwork.getInstance().queryOldControl(device, value);


                        List<Integer> keys = new ArrayList<>(device.aliasMap.keySet());


                        // This extra alias query starts only when the first key in the map's
                        // iteration order has an empty alias. Empty aliases under other keys are
                        // not fetched unless that first one is also empty. The keys are not sorted
                        // here.
                        if (keys.size() > 0 && TextUtils.isEmpty(device.aliasMap.get(keys.get(0)))) {

                            //查询从机别名需要分包
                            List<String> subAliasSection = new ArrayList<>();

                            for (int i = 0; i < device.aliasMap.size(); i++) {

                                // Unlike the branch above, this one reuses a single list, emptying
                                // it before it would hold a seventh key. Only keys with an empty
                                // alias are collected, so a group may span more than 6 map
                                // entries.
                                if (subAliasSection.size() == 6) {
                                    subAliasSection.clear();
                                }

                                if (TextUtils.isEmpty(device.aliasMap.get(keys.get(i)))) {
                                    subAliasSection.add(String.valueOf(keys.get(i)));
                                }

                                if (subAliasSection.size() == 6 || i + 1 == keys.size()) {
                                    //睡个0.2s再发下次查询
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Finelog.d("补充轮询querySubDeviceAliases");
                                    AUXACNetwork.getInstance().querySubDeviceAliases(device, subAliasSection);
                                }
                            }

                        }
                    }
                }
            });


        }


    }

}
