/*
 * Serializable holder for share content: a title, body text in two forms, a url and two image
 * urls, all public strings.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;

public class ShareList implements Serializable {
    public String title;
    public String content;
    public String content_text;
    public String url;
    public String imgUrl_max;
    public String imgUrl;
}
