/*
 * Lists breeze wind options with display names and device codes; several constants share a code,
 * so a code alone does not pick out one constant.
 */
package com.elrorel.enumdata;

public enum BreezeWindEnums {
    close("关闭", 0x00),
    breeze1("轻风1（轻风感）", 0x01),
    breeze2("全轻风", 0x02),
    breeze3("轻风（微风感）", 0x03),
    breeze4("轻风（智慧轻风）", 0x03),
    breeze5("轻风1（轻风感）", 0x01),
    breeze6("轻风2（微风感）", 0x02);

    public final String name;
    public final int code;

    BreezeWindEnums(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns 0 for every input, including null.
     */
    public static Integer getIcon(BreezeWindEnums bwc){
        return 0;
    }
}
