// Backend replacement for the app's server: the names of the areas.
package com.gartavan.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Area codes (6-digit adcodes) and their names: the provinces, cities and city districts of the
 * app's own area list (assets/province_code.json) and the districts its location can report.
 */
public final class Regions {

    private static final String[] ROWS = {
            "110000 北京市", "110101 东城区", "110102 西城区", "110105 朝阳区", "110108 海淀区", "110113 顺义区",
            "310000 上海市", "310101 黄浦区", "310112 闵行区", "310115 浦东新区",
            "320000 江苏省", "320100 南京市", "320500 苏州市",
            "330000 浙江省", "330100 杭州市", "330200 宁波市",
            "420000 湖北省", "420100 武汉市",
            "440000 广东省", "440100 广州市", "440300 深圳市", "440400 珠海市",
            "510000 四川省", "510100 成都市",
            "610000 陕西省", "610100 西安市",
    };

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        for (String row : ROWS) {
            NAMES.put(row.substring(0, 6), row.substring(7));
        }
    }

    private Regions() {
    }

    /** The province code of an area code: its first two digits and 0000. */
    public static String province(String code) {
        return code.substring(0, 2) + "0000";
    }

    /** The name of a code, or null. */
    public static String name(String code) {
        return NAMES.get(code);
    }

    /**
     * The name shown as the city of an area: the code's own name, else that of the city it lies in
     * (its first four digits and 00); "" for a province.
     */
    public static String cityName(String code) {
        if (code.equals(province(code))) {
            return "";
        }
        String name = NAMES.get(code);
        if (name == null) {
            name = NAMES.get(code.substring(0, 4) + "00");
        }
        return name == null ? "" : name;
    }
}
