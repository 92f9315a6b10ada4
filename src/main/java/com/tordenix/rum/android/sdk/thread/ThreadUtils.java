/*
 * Takes a snapshot of all live threads except one, orders them main thread first, and wraps each
 * in a ThreadBean. toMaps turns those beans into attribute maps and stops once the accumulated
 * JSON length reaches about 1 MB. toJsonString serializes the result as a JSON array. Both
 * snapshot and conversion log any Throwable and return an empty array instead of throwing.
 */
package com.tordenix.rum.android.sdk.thread;

import android.os.Looper;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.core.model.thread.ThreadBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadUtils {
    public static ThreadBean[] getOtherThreads(Thread keepThread) {
        try {
            final Thread mainThread = Looper.getMainLooper().getThread();
            // Main thread sorts first, then the others by name in descending order; threads with
            // equal names are ordered by thread id, so each of them is kept.
            Map<Thread, StackTraceElement[]> threads = new TreeMap<>(new Comparator<Thread>() {
                @Override
                public int compare(Thread t1, Thread t2) {
                    if (t1 == t2) {
                        return 0;
                    } else if (t1 == mainThread) {
                        return -1;
                    } else if (t2 == mainThread) {
                        return +1;
                    } else {
                        // Arguments are swapped to get descending order. Example: "worker-2",
                        // "worker-1", "Binder" stay in that order, because 'w' sorts above 'B'.
                        int byName = t2.getName().compareTo(t1.getName());
                        return byName != 0 ? byName : Long.compare(t1.getId(), t2.getId());
                    }
                }
            });

            // Threads keyed by the comparator: threads sharing a name are kept as separate entries.
            threads.putAll(Thread.getAllStackTraces());
            // The main thread is added if getAllStackTraces did not report it, so it always leads
            // the result.
            if (!threads.containsKey(mainThread)) {
                threads.put(mainThread, mainThread.getStackTrace());
            }
            // Removing by comparator removes only keepThread itself; a null keepThread makes
            // remove throw and the method returns an empty array.
            threads.remove(keepThread);

            // The array is sized after the removal, so every slot gets filled.
            ThreadBean[] threadMaps = new ThreadBean[threads.size()];
            int index = 0;

            Iterator iterator = threads.keySet().iterator();

            while (iterator.hasNext()) {
                Thread thread = (Thread) iterator.next();
                ThreadBean threadMap = new ThreadBean(thread);
                threadMaps[index] = threadMap;
                index += 1;
            }

            return threadMaps;
        } catch (Throwable e) {
            Logger.logError("ThreadUtils", e.getMessage(), e);
            return new ThreadBean[0];
        }
    }

    public static Object[] toMaps(ThreadBean[] threadList) {
        if (threadList == null) {
            return new Object[0];
        }

        try {
            ArrayList<Map<String, Object>> maps = new ArrayList<>();
            // The limit is measured in characters of each entry's JSON text, which is not the same
            // as encoded bytes.
            int contentSizeInBytes = 0;
            // 1024 * 1000 = 1,024,000.
            int maxContentSize = 1024 * 1000; // 1MB
            for (int i = 0; i < threadList.length; i++) {
                ThreadBean thread = threadList[i];
                if (thread != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("call_stack.thread.id", thread.getThreadId());
                    map.put("call_stack.thread.name", thread.getThreadName());
                    map.put("call_stack.info", thread.getStackTraceString());

                    // Check if the accumulated content size exceeds the 1MB limit
                    contentSizeInBytes += new JSONObject(map).toString().length();
                    // The entry that reaches the limit is dropped, along with all later entries.
                    // Example: entries of 600,000 and 500,000 characters reach 1,100,000, so only
                    // the first is returned. Null beans are skipped without being counted.
                    if (contentSizeInBytes >= maxContentSize) {
                        Logger.logError("ThreadUtils", "Content exceeds 1MB limit, skipping further entries.");
                        break; // Stop adding this and all further entries
                    }
                    maps.add(map);
                }
            }
            return maps.toArray();
        } catch (Throwable e) {
            Logger.logError("ThreadUtils", e.getMessage(), e);
            return new Object[0];
        }

    }

    public static String getThreadName(ThreadBean thread) {
        if (thread == null) {
            // A null bean yields "" instead of throwing.
            return "";
        }
        return thread.getThreadName();
    }

    public static String toJsonString(ThreadBean[] threadList) {
        Object[] threadListMap = toMaps(threadList);
        JSONArray threadListMapJson = new JSONArray();
        for (Object item : threadListMap) {
            // toMaps returns only maps, so every item is converted; an empty or null input yields
            // "[]".
            if (item instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) item;
                threadListMapJson.put(new JSONObject(map));
            }
        }
        return threadListMapJson.toString();
    }
}
