package com.elrorel.smarthome.widget.bean;

/**
 * A snow flake of FunctionBgView's background; the view keeps a list of them (drawSnow) and reads
 * no member of it.
 */
public class Snow {
}
