/*
 * Writes files to disk: it copies one path to another, saves a Bitmap as an image file, and drains
 * an InputStream into a file. Each method creates the target's parent folders when the path holds
 * a '/' past its first character. Each reports success as a boolean rather than throwing.
 */
package com.calnovo.sdk.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 复制文件
	 * @param oldPath 源文件路径
	 * @param newPath 目标文件路径
	 */
	public static boolean copyFile(String oldPath, String newPath){
		try{
			File oldfile=new File(oldPath);
			// A missing source returns false without touching the target, and any exception during
			// the copy also returns false.
			if (oldfile.exists()){ //文件存在时
				// The result of mkdirs is not checked, so a failure to create the folder shows
				// only when opening the output throws.
				if(newPath.lastIndexOf("/") > 0){
					File newFile=new File(newPath.substring(0,newPath.lastIndexOf("/")));
					if(!newFile.exists()){
						newFile.mkdirs();
					}
				}
				InputStream inStream=new FileInputStream(oldPath); //读入原文件
				try{
					OutputStream outStream=new FileOutputStream(newPath);
					try{
						byte[] buffer=new byte[1024];
						int length;
						while ((length = inStream.read(buffer)) >0){
							outStream.write(buffer, 0, length);
						}
					}finally{
						// Output is closed before input, and each close runs even when the copy
						// loop throws.
						outStream.close();
					}
				}finally{
					inStream.close();
				}
			}else{
				return false;
			}
		}catch (Exception e){
			return false;
		}
		return true;
	}

	/**
	 * The format is fixed to JPEG, and quality goes straight to Bitmap.compress, which takes 0 to
	 * 100.
	 */
	public final static boolean saveBitmapAsJpeg(String filePath,Bitmap bitmap, int quality) {
		return saveBitmap(filePath,bitmap,Bitmap.CompressFormat.JPEG,quality);
	}

	/**
	 * 将一个bitmap对象保存成一个文件
	 * @param filePath 要保存到的目标文件路径
	 * @param format 格式 {@link Bitmap.CompressFormat#PNG},{@link Bitmap.CompressFormat#JPEG}
	 */
	public final static boolean saveBitmap(String filePath,Bitmap bitmap, Bitmap.CompressFormat format,int quality) {
		// Returns false unless external storage is mounted, whatever folder filePath names. Any
		// exception is printed and also returns false.
		try {
			// 判断是否可以对SDCard进行操作
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return false;
			}
			if(bitmap == null){
				return false;//这里的bitmap是实现定义好的bitmap，传递过来的。
			}
			//判断目录是否存在，如果不存在，创建目录
			if(filePath.lastIndexOf("/") > 0){
				File file = new File(filePath.substring(0,filePath.lastIndexOf("/")));
				if(!file.exists()){
					file.mkdirs();
				}
			}
			///输出文件流
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
			try {
				//压缩成功后会返回true。
				if (bitmap.compress(format, quality, bos)) {
					//清空流
					bos.flush();
				} else {
					// A false from compress returns false, but the target file has already been
					// opened for writing by this point.
					return false;
				}
			} finally {
				//关闭流
				bos.close();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 将一个文件输入流写入一个文件
	 * @param filePath 要写入的目标文件路径
	 */
	public static final boolean saveStreamToFile(InputStream input,String filePath){
		BufferedOutputStream out = null;
		try{
			// 判断是否可以对SDCard进行操作
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return false;
			}
			//判断目录是否存在，如果不存在，创建目录
			if(filePath.lastIndexOf("/") > 0){
				File file = new File(filePath.substring(0,filePath.lastIndexOf("/")));
				if(!file.exists()){
					file.mkdirs();
				}
			}
			///输出文件流
			File file = new File(filePath);
			out = new BufferedOutputStream(new FileOutputStream(file));//缓冲流，减少io
			byte[] buf = new byte[8192];//8k一读，这样读的较多
			int len = 0;
			while ((len = input.read(buf, 0, buf.length)) != -1) {//读取流
				out.write(buf, 0, len);//写入文件
			}
			out.close();//关闭流
			// The input stream is closed only on this success path, so after a failure the caller
			// still owns it.
			input.close();
			return true;
		}catch(Exception e){
			if(out != null){
				try{
					out.close();
				}catch(Exception e1){
				}
			}
			return false;
		}finally{
			if(out != null){
				try{
					out.close();
				}catch(Exception e1){
				}
			}
		}
	}

}
