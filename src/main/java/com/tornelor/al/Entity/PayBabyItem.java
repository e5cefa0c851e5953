package com.tornelor.al.Entity;

/**
 * Alipay order holder; nothing is called on it, so it has no fields.
 */
public class PayBabyItem {

}
