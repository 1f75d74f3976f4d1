/*
 * Describes one first-level option in a three-level picker. name is its shown text, each
 * SecondtypeBean is a second-level option, and each of its thirdtype strings is a third-level
 * entry.
 */
package com.gartavan.app.ui.schedule.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionsPickTimeBean implements IPickerViewData {
    public String name;

    public List<OptionsPickTimeBean.SecondtypeBean> secondtype;

    /**
     * The picker calls this for the label, which is name returned unchanged, even when it is null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<SecondtypeBean> getSecondtype() {
        return secondtype;
    }

    public void setSecondtype(List<SecondtypeBean> secondtype) {
        this.secondtype = secondtype;
    }

    public static class SecondtypeBean {
        /**
         * Gson maps the JSON key "name" onto nameX, so the nested level reads the same key as the
         * outer option.
         */
        @SerializedName("name")
        private String nameX;
        private List<String> thirdtype;

        public String getNameX() {
            return nameX;
        }

        public void setNameX(String nameX) {
            this.nameX = nameX;
        }

        public List<String> getThirdtype() {
            return thirdtype;
        }

        public void setThirdtype(List<String> thirdtype) {
            this.thirdtype = thirdtype;
        }
    }


}
