package com.dormelor.postcard;

/** Arrival of a chain whose last step passes on a Boolean. */
public interface BoolArrival extends IArrival<Boolean> {
}
