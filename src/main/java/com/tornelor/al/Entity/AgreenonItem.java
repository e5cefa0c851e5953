/*
 * Serializable wrapper that carries a whole list of CurseItem objects as one value, so the list
 * can travel as a single extra between screens.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;
import java.util.List;

public class AgreenonItem implements Serializable {

    private List<CurseItem> datas;

    public List<CurseItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CurseItem> datas) {
        this.datas = datas;
    }
}
