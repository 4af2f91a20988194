// Stand-in for the Tencent GDT ad SDK: the banner size.
package com.qq.e.ads.banner;

public enum ADSize { BANNER }
