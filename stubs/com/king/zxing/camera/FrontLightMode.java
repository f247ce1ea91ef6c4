// Stand-in for ZXingLite 1.x (com.king.zxing): how the torch follows the light level.
package com.king.zxing.camera;

public enum FrontLightMode {
    /** Torch always on. */
    ON,
    /** Torch switched by the ambient light level. */
    AUTO,
    /** Torch always off. */
    OFF
}
