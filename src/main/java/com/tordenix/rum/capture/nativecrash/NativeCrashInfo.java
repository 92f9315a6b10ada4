/*
 * Holds the details of one native crash as returned by the native minidump parser, with a getter
 * and setter for each field and a toString for logging. The only logic is in getStackTraces, which
 * caps the size of the stack list it hands out. When the list is too large it trims the stored
 * list in place, so the object changes on read. CaptureNativeCrashService reads the reason,
 * requesting thread, timestamp and stack list to build the replayed span.
 */
package com.tordenix.rum.capture.nativecrash;

import android.util.Log;

import com.tordenix.rum.android.sdk.text.LogMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class NativeCrashInfo implements Serializable {
  /**
   * Pinned so Java serialization does not derive a UID from the class structure, which would
   * change whenever members change.
   */
  private static final long serialVersionUID = -5422447670155283747L;

  /**
   * Crash type
   */
  private String CrashType = "crash";
  /**
   * Crash subtype.
   */
  private String SubCrashType = "native";

  /**
   * Crash reason.
   */
  private String crashReason;

  /**
   * Crash address.
   */
  private long crashAddress;

  /**
   * Assertion.
   */
  private String assertion;

  /**
   * Requesting thread.
   */
  private int requestingThread;

  /**
   * Minidump file timestamp
   */
  private long timeDateStamp;

  /**
   * Process create time
   */
  private long processCreateTime;
  private String os;
  private String osVersion;
  private String cpu;
  private String cpuInfo;
  private int cpuCount;
  private String glVersion;
  private String glVendor;
  private String glRenderer;
  private String threads;

  /**
   * Holds one map of string values per frame; null means no stack was set.
   */
  private ArrayList<HashMap<String, String>> stackTraces;

    public String getAssertion() {
        return assertion;
    }

    public String getCpu() {
        return cpu;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public long getCrashAddress() {
        return crashAddress;
    }

    public String getCrashReason() {
        return crashReason;
    }

    public String getCrashType() {
        return CrashType;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public String getGlVendor() {
        return glVendor;
    }

    public String getGlVersion() {
        return glVersion;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getProcessCreateTime() {
        return processCreateTime;
    }

    /**
     * The replayed span uses this number as both the thread id and the thread name.
     */
    public int getRequestingThread() {
        return requestingThread;
    }

    /**
     * Null yields a new empty list that is not stored. Otherwise the whole list is serialized to
     * JSON, and if that text is shorter than 1,024,000 characters the stored list itself is
     * returned. A larger list is cut by summing value byte lengths frame by frame and dropping the
     * frame that brings the total to 1,024,000 or more, along with every frame after it. For
     * example, frames of 400,000, 400,000 and 300,000 bytes reach 1,100,000 on the third frame, so
     * two are kept.
     */
    public ArrayList<HashMap<String, String>> getStackTraces() {
        if (stackTraces == null) {
            return new ArrayList<>();
        }
        JSONArray collectJson = new JSONArray(stackTraces);
        // This check counts JSON characters, keys and punctuation included, while the trim below
        // counts only value bytes, so a list can fail this check and still be kept whole.
        if (collectJson.toString().length() < 1024000) {
            return stackTraces;  // 直接返回原始列表
        } else {
            ArrayList<HashMap<String, String>> modifiedStackTraces = new ArrayList<>();
            int totalLength = 0;
            for (HashMap<String, String> stackTrace : stackTraces) {
                int traceLength = 0;
                for (Map.Entry<String, String> entry : stackTrace.entrySet()) {
                    if (entry.getValue() != null) {
                        // getBytes uses the platform default charset, so non-ASCII text can count
                        // more than one byte per character.
                        traceLength += entry.getValue().getBytes().length;
                    }
                }
                totalLength += traceLength;
                if (totalLength >= 1024000) {
                    Log.e("NativeCrashInfo", "Content exceeds 1MB limit, discarding remaining stack traces.");
                    break;
                }
                modifiedStackTraces.add(stackTrace);
            }
            // After the field is replaced, later calls and toString see the trimmed list.
            stackTraces = modifiedStackTraces;
            return modifiedStackTraces;
        }
    }

    public String getSubCrashType() {
        return SubCrashType;
    }

    public String getThreads() {
        return threads;
    }

    /**
     * Multiplied by 1000 during replay to form the span timestamp.
     */
    public long getTimeDateStamp() {
        return timeDateStamp;
    }

  public void setAssertion(String assertion) {
    this.assertion = assertion;
  }

  public void setCpu(String cpu) {
    this.cpu = cpu;
  }

  public void setCpuCount(int cpuCount) {
    this.cpuCount = cpuCount;
  }

  public void setCpuInfo(String cpuInfo) {
    this.cpuInfo = cpuInfo;
  }

  public void setCrashAddress(long crashAddress) {
    this.crashAddress = crashAddress;
  }

  public void setCrashReason(String crashReason) {
    this.crashReason = crashReason;
  }

  public void setCrashType(String crashType) {
    CrashType = crashType;
  }

  public void setGlRenderer(String glRenderer) {
    this.glRenderer = glRenderer;
  }

  public void setGlVendor(String glVendor) {
    this.glVendor = glVendor;
  }

  public void setGlVersion(String glVersion) {
    this.glVersion = glVersion;
  }

  public void setOs(String os) {
    this.os = os;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setProcessCreateTime(long processCreateTime) {
    this.processCreateTime = processCreateTime;
  }

  public void setRequestingThread(int requestingThread) {
    this.requestingThread = requestingThread;
  }

  public void setStackTraces(ArrayList<HashMap<String, String>> stackTraces) {
    this.stackTraces = stackTraces;
  }

  public void setSubCrashType(String subCrashType) {
    SubCrashType = subCrashType;
  }

  public void setThreads(String threads) {
    this.threads = threads;
  }

  public void setTimeDateStamp(long timeDateStamp) {
    this.timeDateStamp = timeDateStamp;
  }

  @Override
  public String toString() {
    // Prints the stored stack list in full, without the size cap applied by getStackTraces.
    return LogMessage.create("NativeCrashInfo{")
        .append("CrashType='").append(CrashType).append('\'')
        .append(", crashReason='").append(crashReason).append('\'')
        .append(", crashAddress=").append(crashAddress)
        .append(", assertion='").append(assertion).append('\'')
        .append(", requestingThread=").append(requestingThread)
        .append(", timeDateStamp=").append(timeDateStamp)
        .append(", processCreateTime=").append(processCreateTime)
        .append(", os='").append(os).append('\'')
        .append(", osVersion='").append(osVersion).append('\'')
        .append(", cpu='").append(cpu).append('\'')
        .append(", cpuInfo='").append(cpuInfo).append('\'')
        .append(", cpuCount=").append(cpuCount)
        .append(", glVersion='").append(glVersion).append('\'')
        .append(", glVendor='").append(glVendor).append('\'')
        .append(", glRenderer='").append(glRenderer).append('\'')
        .append(", threads='").append(threads).append('\'')
        .append(", stackTraces=").append(stackTraces)
        .append('}')
        .toString();
  }
}
