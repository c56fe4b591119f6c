/*
 * Converts text and file contents to and from Base64 text using Android's Base64 with the DEFAULT
 * flag, so encoded output is line-wrapped and ends with a newline. Every method is static, and the
 * class cannot be instantiated.
 */
package com.zenmevel.common.encryption;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对文件和字符串进行base64加解密
 */
public class Base64Util {

    private Base64Util() {
        throw new UnsupportedOperationException("constrontor cannot be init");
    }

    public static String encodedStr(String orig){
        return Base64.encodeToString(orig.getBytes(),Base64.DEFAULT);
    }

    public static String decodedStr(String base64Str){
        return new String(Base64.decode(base64Str,Base64.DEFAULT));
    }

    public static String encodedFile(String filePath){
        String base64Str = "";
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from file.length() and filled by a single read. A zero-length
            // file fails the check and yields an empty string, as does an IOException.
            byte[] buffer = new byte[(int) file.length()];
            if (fis.read(buffer)>0) {
                base64Str = Base64.encodeToString(buffer,Base64.DEFAULT);
            }
            fis.close();
            return base64Str;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64Str;
    }

    public static String decodedFile(String destPath,String base64Str){
        String orig = "";
        try{
            byte[] bytes = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
            orig = new String(bytes);
            // The decoded text is returned whether or not a file is written; an empty or null
            // destPath only skips the write.
            if(!TextUtils.isEmpty(destPath)){
                File file = new File(destPath);
                FileOutputStream output = new FileOutputStream(file);
                output.write(bytes);
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orig;
    }

}
