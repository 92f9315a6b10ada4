/*
 * Holds the settings that LogProducerClient reads through package-private fields. The six strings
 * are fixed at construction; the three limits can be changed afterwards.
 */
package com.tordenix.rum.producer;

/**
 * Where and how the log producer sends: endpoint, project, log store, credentials, topic, and the
 * packet limits.
 */
public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;
    final String accessKeyId;
    final String accessKeySecret;
    final String topic;
    /**
     * The limits stay 0 until set. LogProducerClient treats a sendThreadCount of 0 as 1, and the
     * pool size is fixed when the client is built.
     */
    int packetLogBytes;
    int packetLogCount;
    int sendThreadCount;

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret, String topic) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.topic = topic;
    }

    public void setPacketLogBytes(int packetLogBytes) {
        this.packetLogBytes = packetLogBytes;
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public void setSendThreadCount(int sendThreadCount) {
        this.sendThreadCount = sendThreadCount;
    }
}
