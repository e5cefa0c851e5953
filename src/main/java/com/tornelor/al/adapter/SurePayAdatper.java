package com.tornelor.al.adapter;

import android.content.Context;

import com.tornelor.al.Entity.CurseItem;

import java.util.List;

/**
 * Order rows on the pay screen: the same rows as the cart (course name, class hours and price).
 */
public class SurePayAdatper extends CarListAdatper {

    public SurePayAdatper(List<CurseItem> datas, Context context) {
        super(datas, context);
    }
}
