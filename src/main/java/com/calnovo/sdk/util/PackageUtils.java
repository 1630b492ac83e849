/*
 * Installs APK files and inspects package flags. installApk hands the file to the system installer
 * through an ACTION_VIEW intent, using a FileProvider content URI from Android N on and a file URI
 * before that. installSilently instead runs "pm install" through ShellUtils, using su unless this
 * app is itself a system app, and maps the installer's error text to negative codes. The system
 * and non-system checks read ApplicationInfo flags from the PackageManager and turn any lookup
 * failure into false. CommonUtils uses isSystemApp to spare system processes.
 */
package com.calnovo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 程序包相关的工具类
 */
public class PackageUtils {
    /**
     *  安装一个APK文件
     */
    public static boolean installApk(Object host, String apkfilePath, int requestCode) {
        // host may be an Activity, a Fragment or any other Context, and anything else returns
        // false at the end. A requestCode of -1 or less means no result is awaited.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkfile = new File(apkfilePath);
        // The file must exist, be a regular file and be non-empty, or the method returns false
        // with nothing started.
        if (!apkfile.exists() || !apkfile.isFile() || apkfile.length() <= 0) return false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If host is neither a Context nor a Fragment, no data is set here, and the checks
            // below then return false.
            if (host instanceof Context || host instanceof Fragment) {
                Context context = host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
                // The authority passed to FileProvider is the app's package name, so getUriForFile
                // works only if the manifest declares a provider with that authority covering the
                // file's folder.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), new File(apkfilePath));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkfilePath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // setFlags above replaced all flags, so NEW_TASK is added again here alongside the read
        // grant, unless a result is awaited from an Activity or Fragment.
        if (requestCode > -1 && (host instanceof Activity || host instanceof Fragment)) {
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Worked cases: an Activity with requestCode 0 starts for a result. A Fragment with -1
        // returns false, since a Fragment is not a Context. An Application context with 5 uses
        // startActivity with NEW_TASK.
        if (requestCode > -1 && host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (requestCode > -1 && host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Context) {
            ((Context) host).startActivity(intent);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 静默安装
     * @param packageFilePath 安装包路径
     * @param params 安装的一些参数，例如 -f,-r,-t,-s [sdcard] 等，示例 -r ，安装的参数之间用空格分隔
     * @return 如果安装成功，返回1，如果是其他错误代码，返回负数，未定义的错误返回-1000000
     */
    public static int installSilently(Context context, String packageFilePath, String params){

        // -3 covers both a bad path here (null, empty, missing or zero-length) and
        // INSTALL_FAILED_INVALID_URI from the installer.
        if(packageFilePath == null || packageFilePath.length() == 0) return -3;
        File file = new File(packageFilePath);

        if(file.length() <= 0 || !file.exists() || !file.isFile()){
            return -3;
        }

        // the path is single-quoted so that the shell takes it as one literal argument
        String command = "LD_LIBRARY_PATH=/vendor/lib*:/system/lib* pm install " + (params == null ? "" : params) + " " + "'" + packageFilePath.replace("'", "'\\''") + "'";
        // Output is read because the third argument is true, and su is used unless this app has
        // FLAG_SYSTEM.
        ShellUtils.CommandResult result = ShellUtils.runCommandWithOptions(command, !PackageUtils.isCurrentAppSystem(context), true);
        // Success is judged only by "Success" or "success" in standard output, not by the exit
        // code. Otherwise error names are searched for in errorMsg by substring, in order, and the
        // first one found decides the code.
        if(result.successMsg != null && (result.successMsg.contains("Success") || result.successMsg.contains("success"))){
            return 1;
        }else if(result.errorMsg == null){
            // errorMsg is null only when the run failed before output was read. Empty error text
            // instead falls through to -1000000 at the end.
            return -1000000;
        }else if(result.errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")){
            return -1;
        }else if(result.errorMsg.contains("INSTALL_FAILED_INVALID_APK")){
            return -2;
        }else if(result.errorMsg.contains("INSTALL_FAILED_INVALID_URI")){
            return -3;
        }else if(result.errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")){
            return -4;
        }else if(result.errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")){
            return -5;
        }else if(result.errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")){
            return -6;
        }else if(result.errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")){
            return -7;
        }else if(result.errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")){
            return -8;
        }else if(result.errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")){
            return -9;
        }else if(result.errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")){
            return -10;
        }else if(result.errorMsg.contains("INSTALL_FAILED_DEXOPT")){
            return -11;
        }else if(result.errorMsg.contains("INSTALL_FAILED_OLDER_SDK")){
            return -12;
        }else if(result.errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")){
            return -13;
        }else if(result.errorMsg.contains("INSTALL_FAILED_NEWER_SDK")){
            return -14;
        }else if(result.errorMsg.contains("INSTALL_FAILED_TEST_ONLY")){
            return -15;
        }else if(result.errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")){
            return -16;
        }else if(result.errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")){
            return -17;
        }else if(result.errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")){
            return -18;
        }else if(result.errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")){
            return -19;
        }else if(result.errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")){
            return -20;
        }else if(result.errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")){
            return -21;
        }else if(result.errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")){
            return -22;
        }else if(result.errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")){
            return -23;
        }else if(result.errorMsg.contains("INSTALL_FAILED_UID_CHANGED")){
            return -24;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")){
            return -100;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")){
            return -101;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")){
            return -102;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")){
            return -103;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")){
            return -104;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")){
            return -105;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")){
            return -106;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")){
            return -107;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")){
            return -108;
        }else if(result.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")){
            return -109;
        }else if(result.errorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")){
            return -110;
        }else{
            return -1000000;
        }
    }

    /**
     * The app's own package is installed and enabled.
     */
    public static boolean isAppReady(Context context) {
        try {
            // Any exception, such as the package not being found, gives false.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测当前应用程序是否系统应用程序
     */
    public static boolean isCurrentAppSystem(Context context){
        if(context == null)return false;
        return isSystemApp(context, context.getPackageName());
    }

    /**
     * 根据应用程序的包名检测应用程序是否系统应用程序
     * @param packageName
     */
    public static boolean isSystemApp(Context context,String packageName){
        if(context == null)return false;
        try{
            // Locks on the given Context, so calls that share that object run one at a time. The
            // result is the same as calling isSystemPackage on its PackageManager.
            synchronized(context){
                return isSystemPackage(context.getPackageManager(), packageName);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据应用程序的包名检测应用程序是否系统应用程序
     * @param packageName
     */
    public static boolean isSystemPackage(PackageManager pManager,String packageName){
        if(pManager == null || packageName == null || packageName.length() == 0)return false;
        try {
            ApplicationInfo aInfo = pManager.getApplicationInfo(packageName, 0);
            // True when the FLAG_SYSTEM bit is set. An unknown package makes getApplicationInfo
            // throw, which gives false.
            return aInfo != null && (aInfo.flags & aInfo.FLAG_SYSTEM) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测当前应用程序是否非系统应用程序
     */
    public static boolean isCurrentAppNonSystem(Context context){
        // This and isCurrentAppSystem both give false for a null context, so false from one does
        // not imply true from the other.
        if(context == null)return false;
        return isNonSystemApp(context, context.getPackageName());
    }

    /**
     * 根据应用程序的包名检测应用程序是否非系统应用程序
     * @param packageName
     */
    public static boolean isNonSystemApp(Context context,String packageName){
        if(context == null)return false;
        try{
            synchronized(context){
                return isNonSystemPackage(context.getPackageManager(), packageName);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据应用程序的包名检测应用程序是否非系统应用程序
     * @param packageName
     */
    public static boolean isNonSystemPackage(PackageManager pManager,String packageName){
        if(pManager == null || packageName == null || packageName.length() == 0)return false;
        try {
            // Worked cases: a plain user app gives true, and an untouched system app gives false.
            // A system app that has been updated has both flags set and gives true, so
            // isSystemPackage and isNonSystemPackage are both true for it. An unknown package
            // gives false from both.
            ApplicationInfo aInfo = pManager.getApplicationInfo(packageName, 0);
            if(aInfo == null){
                return false;
            }else if((aInfo.flags & aInfo.FLAG_SYSTEM) > 0 && (aInfo.flags & aInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
                //如果是系统应用并且没有更新，那么表示不是非系统应用程序
                return false;
            }else{
                //其他情况应该都算作是非系统应用程序吧？
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
