/*
 * Records a point-in-time set of threads as ThreadBean values, with a timestamp and an optional
 * label. One constructor converts a given Thread array; the other stores what
 * ThreadUtils.getOtherThreads returns for the main thread.
 */
package com.tordenix.rum.android.sdk.longtask;

import com.tordenix.rum.android.sdk.thread.ThreadUtils;
import com.tordenix.rum.core.model.thread.ThreadBean;

public class ThreadSnapshot {
    /**
     * Both constructors set this from a primitive long, so unboxing it in getTimestamp never meets
     * null.
     */
    public final Long timestamp;
    public String label;
    public final ThreadBean[] threads;


    public ThreadSnapshot(Thread[] threads, long timestamp){
        this.threads = toThreadBeans(threads);
        this.timestamp = timestamp;
    }

   public ThreadSnapshot(Thread mainThread,long timestamp){
       this.threads = ThreadUtils.getOtherThreads(mainThread);
       this.timestamp = timestamp;
   }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }

    public ThreadBean[] getThreads(){return this.threads;}

    public long getTimestamp(){return this.timestamp;}

    /**
     * Builds one bean per thread in the same order. An empty array gives an empty result, and a
     * null array throws.
     */
    public final ThreadBean[] toThreadBeans(Thread[] threads){
        ThreadBean[] threadBeans = new ThreadBean[threads.length];
        for(int i =0;i<threads.length;i++){
            threadBeans[i] = new ThreadBean(threads[i]);
        }
        return threadBeans;
    }
}
