/*
 * Handles string encryption and decryption requests and whole-file encryption for the bridge. The
 * string methods choose a cipher by an integer type code and hand the work to CipherManager,
 * passing a CipherResultCallback that turns the outcome into a CipherResponse or an error on the
 * MsiContext. encryptFile resolves the container path to a real file and checks the type and key
 * material. It then reads the whole file into memory, encrypts it with MTGuard and writes the
 * result to a temp file. It reports the container-visible path of that temp file. Every failure
 * ends the request through context.onError.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.util.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;

/**
 * 提供加密和解密相关的方法
 */
public class CipherApi implements IMsiApi {

    @MsiApiMethod(name = "encrypt", request = EncryptParam.class, response = CipherResponse.class)
    public void encrypt(EncryptParam param, MsiContext context) {
        // Type codes 0 and 1 select AES in ECB or CBC mode, and 2 selects RSA with PKCS1 padding;
        // any other value is rejected.
        switch (param.encryptType) {
            case 0: {//AES/ECB/PKCS5Padding
                CipherManager.encryptString(param.encryptStr, param.encryptKey, param.iv, "AES/ECB/PKCS5Padding",
                        new CipherResultCallback(context));
                break;
            }
            case 1: {//AES/CBC/PKCS7Padding
                CipherManager.encryptString(param.encryptStr, param.encryptKey, param.iv, "AES/CBC/PKCS7Padding",
                        new CipherResultCallback(context));
                break;
            }
            case 2: { //RSA/None/PKCS1Padding
                String rsaKey = param.encryptKey;
                CipherResultCallback resultCallback = new CipherResultCallback(context);
                // doRsaCipher throws instead of reporting failures, so this branch catches them
                // itself, whereas the AES helpers catch internally and call onFail.
                try {
                    CipherManager.doRsaCipher(param.encryptStr.getBytes("UTF-8"), rsaKey, Cipher.ENCRYPT_MODE,
                            resultCallback);
                } catch (Throwable e) {
                    resultCallback.onFail(500, e.getMessage(), MSIError.createLevel2Error(20002));
                }
                break;
            }
            // An unknown type code ends the request with an error and starts no cipher work.
            default: {
                context.onError("不支持的decryptType : " + param.encryptType,
                        MSIError.createLevel2Error(20001));
                break;
            }
        }
    }

    @MsiApiMethod(name = "decrypt", request = DecryptParam.class, response = CipherResponse.class)
    public void decrypt(DecryptParam param, MsiContext context) {
        // Input to decrypt is expected to be Base64 text, mirroring the Base64 output that encrypt
        // produces.
        switch (param.decryptType) {
            case 0: {//AES/ECB/PKCS5Padding
                CipherManager.decryptString(param.decryptStr, param.decryptKey, param.iv, "AES/ECB/PKCS5Padding",
                        new CipherResultCallback(context));
                break;
            }
            case 1: {//AES/CBC/PKCS7Padding
                CipherManager.decryptString(param.decryptStr, param.decryptKey, param.iv, "AES/CBC/PKCS7Padding",
                        new CipherResultCallback(context));
                break;
            }
            case 2: {//RSA/None/PKCS1Padding
                String rsaKey = param.decryptKey;
                CipherResultCallback resultCallback = new CipherResultCallback(context);
                try {
                    // The RSA ciphertext is Base64-decoded here without line wrapping before being
                    // split into key-sized blocks.
                    CipherManager.doRsaCipher(Base64.decode(param.decryptStr, Base64.NO_WRAP), rsaKey, Cipher.DECRYPT_MODE,
                            resultCallback);
                } catch (Throwable e) {
                    resultCallback.onFail(500, e.getMessage(), MSIError.createLevel2Error(20002));
                }
                break;
            }
            default: {
                context.onError("不支持的decryptType : " + param.decryptType,
                        MSIError.createLevel2Error(29999));
                break;
            }
        }


    }

    @MsiApiMethod(name = "encryptFile", request = EncryptFileParam.class, response = EncryptFileResponse.class)
    public void encryptFile(EncryptFileParam param, MsiContext context) {
        String filePath = param.path;
        ContainerFileProvider mappedFileProvider = context.getFileProvider();
        // The caller passes a container path, so it must map to a real filesystem path before
        // anything else runs.
        String realPath = mappedFileProvider.getRealPath(filePath);
        if (TextUtils.isEmpty(realPath)) {
            context.onError(400, "real path is not exist", MSIError.createLevel2Error(20007));
            return;
        }

        String encryptType = param.encryptType;
        // Only an empty encryptType or exactly "GCM" passes, and the value is not used after this
        // check.
        if (!TextUtils.isEmpty(encryptType) && !("GCM".equals(encryptType))) {
            //encryptType 传参校验
            context.onError(400, "encryptType is not support", MSIError.createLevel2Error(20006));
            return;
        }
        File file = new File(realPath);

        if (!file.exists()) {
            context.onError(400, "file is not exist", MSIError.createLevel2Error(20008));
            return;
        }
        // These empty arrays are always replaced in the base64 branch below or the method returns,
        // so they only satisfy definite assignment.
        byte[] dk = new byte[0];
        byte[] edk = new byte[0];
        EncryptFileParam.EncryptConfig encryptConfig = param.encryptConfig;
        String format = encryptConfig.format;
        // An empty format is treated as base64, and any other format is rejected before any key is
        // decoded.
        if (TextUtils.isEmpty(format) || "base64".equals(format)) {
            String dkStr = encryptConfig.dk;
            // A missing key string becomes null rather than an empty array, and both cases are
            // caught by the validity check that follows.
            dk = TextUtils.isEmpty(dkStr) ? null : Base64.decode(dkStr, Base64.DEFAULT);
            String edkStr = encryptConfig.edk;
            edk = TextUtils.isEmpty(edkStr) ? null : Base64.decode(edkStr, Base64.DEFAULT);
        } else {
            context.onError(400, "format error", MSIError.createLevel2Error(20003));
            return;
        }

        if (edk == null || edk.length == 0 || (dk == null || dk.length == 0)) {
            context.onError(400, "dk or edk is invalid", MSIError.createLevel2Error(20005));
            return;
        }

        // The streams are declared outside the try so the finally block can close whichever of
        // them were opened.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;

        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            // Copies the file in 1024-byte reads into memory, because the encrypt call takes the
            // complete contents as one array.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            //加密
            byte[] bytes = MTGuard.encryptAppMode(baos.toByteArray(), edk, dk);
            // A null or empty result from MTGuard counts as failure, and no output file is
            // created.
            if (null == bytes || bytes.length == 0) {
                context.onError(400, "encrypt file error", MSIError.createLevel2Error(20002));
                return;
            }
            //将加密完成的文件写入到文件内
            String outFileName = TextUtils.isEmpty(param.outputFileName) ? FileUtil.getMappedFileMd5(new File(realPath)) : param.outputFileName;
            String tmpFile = mappedFileProvider.getTempFileName(outFileName, 0);
            File outputFile = new File(context.getFileProvider().getTmpDir(), tmpFile);

            String destFilePath = outputFile.getAbsolutePath();
            fos = new FileOutputStream(destFilePath);
            fos.write(bytes);
            EncryptFileResponse response = new EncryptFileResponse();
            // The response carries the container form of the temp file path, not the real absolute
            // path that was written.
            response.path = mappedFileProvider.getContainerTmpFile(tmpFile);
            context.onSuccess(response);
        } catch (Exception e) {
            context.onError(500, "encryptFile error :" + e.getMessage(), MSIError.createLevel2Error(20009));
        } finally {
            // Closing runs after success or error, so a close failure can report an error after a
            // result has already been sent.
            try {
                // 关闭所有资源
                if (fis != null) fis.close();
                if (fos != null) fos.close();
                if (baos != null) baos.close();
            } catch (IOException e) {
                context.onError(500, "encryptFile stream close error:" + e.getMessage(), MSIError.createLevel2Error(20012));
            }
        }

    }
}
