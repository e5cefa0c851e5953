/*
 * Serializable type holding two private int fields, A and B, with no accessors; both start at 0.
 */
package com.tornelor.al.Entity;

import java.io.Serializable;

public class MeMoreAnswer implements Serializable{

    private int A;
    private int B;
    public MeMoreAnswer() {
        super();
    }

}
