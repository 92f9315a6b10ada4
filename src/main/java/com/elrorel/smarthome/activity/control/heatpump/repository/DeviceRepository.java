/*
 * Keeps one process-wide instance, created on the first getInstance call. Its LiveData carries the
 * latest air-conditioner control info to every caller that gets the shared instance.
 */
package com.elrorel.smarthome.activity.control.heatpump.repository;

import androidx.lifecycle.MutableLiveData;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;

public class DeviceRepository {
  private static DeviceRepository deviceRepository;

  private final MutableLiveData<AUXACControlInfo> controlInfoLiveData = new MutableLiveData<>();

  public static DeviceRepository getInstance() {
    // The null test is repeated inside the lock so that two threads racing past the outer test
    // still build only one instance.
    if (null == deviceRepository) {
      synchronized (DeviceRepository.class) {
        if (null == deviceRepository) {
          deviceRepository = new DeviceRepository();
        }
      }
    }
    return deviceRepository;
  }

  private DeviceRepository() {
  }

  public MutableLiveData<AUXACControlInfo> getControlInfoLiveData() {
    return controlInfoLiveData;
  }

}
