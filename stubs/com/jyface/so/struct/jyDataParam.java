// Stand-in for the face-detection device SDK (com.jyface.so.struct): a picture buffer filled by the
// engine.
package com.jyface.so.struct;

public class jyDataParam {
    public byte[] DataBuf;
}
