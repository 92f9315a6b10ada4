package com.dormelor.finefragment.anno;

/** A page that hands its lifecycle to the parts added to it. */
public interface ILifeEnable {
    void addILife(ILife life);
}
