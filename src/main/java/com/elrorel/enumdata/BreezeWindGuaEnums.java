/*
 * Lists a smaller set of breeze options, each pairing a display name with a device code.
 */
package com.elrorel.enumdata;

public enum BreezeWindGuaEnums {
    close("关闭", 0x00),
    breeze1("轻风（智慧轻风）", 0x03),
    breeze2("轻风1（轻风感）", 0x01);

    public final String name;
    public final int code;

    BreezeWindGuaEnums(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
