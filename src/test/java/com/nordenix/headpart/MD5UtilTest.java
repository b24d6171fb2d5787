package com.nordenix.headpart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void digestIsLowercaseHexOfUtf8Bytes() {
        // same values as PHP md5(); the empty string's digest has bytes below 0x10 (00, 04)
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.string2MD5(""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.string2MD5("123456"));
        assertEquals("3d4acf94adca8562b4990599b15488de", MD5Util.string2MD5("中文密码"));
    }
}
