/*
 * Static helpers that check URL shape, order dotted version strings and stop running app
 * processes. The two process methods each build an RxJava Observable that runs on the io scheduler
 * and walks ActivityManager's list of running processes. For each chosen process they call
 * killBackgroundProcesses, then forceStopPackage, then Process.killProcess on its pid. They
 * subscribe at once with an observer that ignores every event and return its Disposable, so the
 * caller learns nothing of the outcome and can only cancel. killOtherProcesses asks PackageUtils
 * whether a package is a system app.
 */
package com.calnovo.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class CommonUtils {

    /**
     * 判断是否是一个url
     */
    public static boolean isUrl(String url) {
        if(StringUtil.isEmpty(url)) return false;
        return url.matches("^[a-zA-Z]+://[^\\s]*$");
    }

    /**
     * 比较两个版本的大小
     */
    public static int compareVersion(String v1, String v2) {
        // Returns 1, 0 or -1. A null v1 counts as smallest, even when v2 is also null.
        if (v1 == null) {
            return -1;
        } else if (v2 == null) {
            return 1;
        }
        if (v1.equals(v2)) {
            return 0;
        }
        String[] ver1Array = v1.split("\\.");
        String[] ver2Array = v2.split("\\.");
        int ver1Length = ver1Array.length;
        int ver2Length = ver2Array.length;
        int minLen = ver1Length > ver2Length ? ver2Length : ver1Length;
        long diff = 0;
        int i = 0;
        for (; i < minLen; i++) {
            // Segments are compared in turn, and a longer segment wins first, so "beta" beats
            // "rc". When both segments are all digits, their numeric difference replaces the
            // length test, so "1.10" against "1.9" returns 1 at the second segment.
            diff = ver1Array[i].length() - ver2Array[i].length();
            if (isNumeric(ver1Array[i]) && isNumeric(ver2Array[i])) {
                diff = Long.valueOf(ver1Array[i]) - Long.valueOf(ver2Array[i]);
                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
            }
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
            // Segments still equal in length or value fall back to string order, so "a" against
            // "b" gives -1, and "01" against "1" also gives -1.
            diff = ver1Array[i].compareTo(ver2Array[i]);
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
        }
        // When all shared segments match, the side with more segments wins, so "1.2.0" against
        // "1.2" gives 1.
        if (diff == 0) {
            if (ver1Length > ver2Length) {
                diff = 1;
            } else if (ver1Length < ver2Length) {
                diff = -1;
            }
        }
        return (int) diff;
    }

    /**
     * True only for one or more ASCII digits, so empty and null both give false.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }

    /**
     * 杀死符合指定名称的进程
     */
    public static Disposable killProcessesByName(final Context context, final String name){
        // A process is chosen when its name contains name as a substring, so "com.a" also matches
        // "com.ab" and "com.a:push". A null name chooses none.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                try{
                    ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = aManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        String processName = process.processName;
                        if(processName == null)continue;
                        if(name == null)continue;
                        if(!processName.contains(name))continue;
                        if(!processName.contains(name))continue;

                        // A suffix after ':' marks a secondary process, so "com.a:push" is stopped
                        // through its package "com.a". A name that starts with ':' keeps its full
                        // text.
                        if(processName.indexOf(":") > 0){
                            processName = processName.substring(0,processName.indexOf(":"));
                        }

                        // A failure to stop one process is printed and the loop moves on to the
                        // next. Only a failure outside this block, such as getting the service or
                        // the process list, reaches onError.
                        try {
                            Class<?> am = Class.forName(aManager.getClass().getName());
                            aManager.killBackgroundProcesses(processName);
                            // forceStopPackage is a hidden API, so it is called through reflection
                            am.getMethod("forceStopPackage", String.class).invoke(aManager, processName);
                            Process.killProcess(process.pid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Emitted once after the loop, whatever each stop call did.
                    subscriber.onNext(true);
                }catch(Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>(){

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 杀死所有非系统进程，但是排除excludes中指定名称的进程
     */
    public static Disposable killOtherProcesses(final Context context, final String[] excludes){
        // Every process is stopped except system apps, this app's own processes and any process
        // whose name contains an entry of excludes.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                try{
                    ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = aManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        String processName = process.processName;
                        if(processName == null)continue;
                        String packageName;
                        // The package is the part before ':'. It is used both for the system-app
                        // check and for the stop calls.
                        if(processName.indexOf(":") > 0){
                            packageName = processName.substring(0,processName.indexOf(":"));
                        } else {
                            packageName = processName;
                        }
                        if(PackageUtils.isSystemApp(context, packageName))continue;
                        // This is a substring match, so another package whose name contains this
                        // app's package name is kept too.
                        if(processName.contains(context.getPackageName()))continue;
                        boolean allowed = true;
                        if(excludes != null && excludes.length > 0 ){
                            // A null entry in excludes makes contains throw, which ends the whole
                            // walk through onError.
                            for(String item : excludes){
                                if(processName.contains(item)){
                                    allowed = false;
                                    break;
                                }
                            }
                        }
                        if(!allowed)continue;
                        // As in killProcessesByName, a failed stop is printed and that process is
                        // skipped.
                        try {
                            Class<?> am = Class.forName(aManager.getClass().getName());
                            aManager.killBackgroundProcesses(packageName);
                            // forceStopPackage is a hidden API, so it is called through reflection
                            am.getMethod("forceStopPackage", String.class).invoke(aManager, packageName);
                            Process.killProcess(process.pid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch(Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>(){
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(Boolean value) {
                    }
                });
    }
}
