/*
 * Fetches score data from native code, passing the CepDetect singleton with the caller's arrays
 * for the native side to fill.
 */
package com.pelmezo.player.playerjni.thunderapi;

import com.pelmezo.sinewavetest.CepDetect;

public class ThunderScore {
    private static native boolean nativeGetScoreData(CepDetect obj, int code, int volume, float[] timeArr,int[] pitchArr,int[] energyArr);

    public static boolean getScoreData(int code, int volume, float[] timeArr,int[] pitchArr,int[] energyArr){
        CepDetect detect = CepDetect.getInstance();
        return nativeGetScoreData(detect,code,volume,timeArr,pitchArr,energyArr);
    }
}
