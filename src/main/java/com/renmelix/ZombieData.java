/*
 * Plain holder for a zombie's position, scale, draw order and type.
 */
package com.renmelix;

import org.cocos2d.types.CGPoint;

public class ZombieData {
    public CGPoint pos;
    public float scl;
    public int zOrder;
    public int type;
}
