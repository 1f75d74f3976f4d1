package com.gartavan.app.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province from the area list, with its cities and their districts. A province is passed to the
 * city screen in an Intent extra, so every level is Serializable.
 */
public class MyAreaBean implements Serializable {

    private String code;
    private String region;
    private List<RegionEntitysBeanX> regionEntitys;

    public String getCode() {
        return code;
    }

    public String getRegion() {
        return region;
    }

    public List<RegionEntitysBeanX> getRegionEntitys() {
        return regionEntitys;
    }

    /**
     * A city. isselect is the tick in the city list.
     */
    public static class RegionEntitysBeanX implements Serializable {
        private String code;
        private String region;
        private List<RegionEntitysBean> regionEntitys;
        public boolean isselect = false; // 是否已经选中

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public List<RegionEntitysBean> getRegionEntitys() {
            return regionEntitys;
        }

        public static class RegionEntitysBean implements Serializable {
            private String code;
            private String region;

            public String getCode() {
                return code;
            }

            public String getRegion() {
                return region;
            }
        }
    }
}
