package com.norvidor.log.Data;

/** The log host's answer to an upload. */
public class LogCatData {
}
