/*
 * Wraps the security guard SDK for two jobs. decode turns a Base64 string into text by dropping a
 * short header and running the static-data decryptor. signRequest signs an input with the
 * secure-signature component and prefixes the app key in hex. Both components are fetched lazily
 * from SecurityGuardManager using the stored application context and then cached in fields. decode
 * reports failure as an empty string and signRequest as null; SecExceptions are caught and printed
 * rather than thrown.
 */
package com.uc.base.net.unet.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mbg.upaas.SecurityGuardWrapper;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SecurityGuardSigner implements SecurityGuardWrapper {
 private String appKey;
 private String authCode;
 private Context mContext;
 private IStaticDataEncryptComponent encryptComponent;
 private ISecureSignatureComponent signatureComponent;
 /**
  * Number of leading bytes of the Base64-decoded input that decryptPayload discards before
  * decryption.
  */
 private static int HEADER_LENGTH = 2;

 public SecurityGuardSigner(Context context, String appKey, String authCode) {
  this.mContext = context.getApplicationContext();
  this.appKey = appKey;
  this.authCode = authCode;
 }

 @Override
 public final String decode(String input) {
  // Empty or null input, a decode exception and a null decryption all return an empty string
  // rather than null.
  if (TextUtils.isEmpty(input))
   return "";
  try {
   byte[] encrypted = Base64.decode(input, Base64.DEFAULT);
   if (encrypted == null)
    return "";
   byte[] decrypted = decryptPayload(this.appKey, encrypted);
   if (decrypted == null)
    return "";
   // The decrypted bytes become text using the platform default charset.
   return new String(decrypted);
  } catch (Exception e) {
   e.printStackTrace();
   return "";
  }
 }

 private byte[] decryptPayload(String key, byte[] data) {
  byte[] payload;
  try {
   if (data != null) {
    // Input of HEADER_LENGTH bytes or fewer yields null; for example, 5 decoded bytes leave a
    // 3-byte payload copied from index 2.
    if (data.length > HEADER_LENGTH) {
     payload = new byte[data.length - HEADER_LENGTH];
     System.arraycopy(data, HEADER_LENGTH, payload, 0, payload.length);
     return decryptBinary(key, payload);
    }
   }
   payload = null;
  } catch (Throwable t) {
   payload = null;
  }
  return payload;
 }

 private byte[] decryptBinary(String key, byte[] data) throws SecException {
  // The decrypt component is fetched once and cached; if mContext is null it cannot be fetched and
  // the method returns null.
  if (this.encryptComponent == null) {
   Context appContext = this.mContext;
   if (appContext != null) {
    SecurityGuardManager manager;
    try {
     manager = SecurityGuardManager.getInstance(appContext);
    } catch (SecException e) {
     e.printStackTrace();
     return null;
    }
    if (manager == null)
     return null;
    this.encryptComponent = manager.getStaticDataEncryptComp();
   }
  }
  IStaticDataEncryptComponent component = this.encryptComponent;
  if (component == null)
   return null;
  return component.staticBinarySafeDecryptNoB64(16, key, data, this.authCode);
 }

 @Override
 public final String signRequest(String input, int requestType)
 {
   if (this.signatureComponent == null)
   {
     Context appContext = this.mContext;
     if (appContext != null)
     {
       SecurityGuardManager manager;
       try
       {
         manager = SecurityGuardManager.getInstance(appContext);
       }
       catch (SecException e)
       {
         e.printStackTrace();
         return null;
       }
       if (manager == null)
         return null;
       this.signatureComponent = manager.getSecureSignatureComp();
       // Clearing the context here means a later first call to decryptBinary finds no context and
       // returns null. decode can only decrypt if its component was obtained before this point.
       this.mContext = null;
     }
   }
   if (this.signatureComponent == null)
   {
     return null;
   }

   Map<String, String> paramMap = new HashMap<>(1);
   paramMap.put("INPUT", input);

   SecurityGuardParamContext context = new SecurityGuardParamContext();
   context.appKey = this.appKey;
   context.paramMap = paramMap;
   context.requestType = requestType;
   try
   {
     String signature = this.signatureComponent.signRequest(context, this.authCode);
     // The app key is prefixed to the signature as two hex-encoded bytes.
     String hexAppKey = byteToHexString(ByteBuffer.allocate(2).putShort(Short.valueOf(this.appKey).shortValue()).array());
     // The prefix parses appKey as a short, so appKey must be a decimal number in short range;
     // otherwise Short.valueOf throws, and the SecException handler does not catch that. For
     // appKey "300" the prefix is "012c".
     return hexAppKey + signature;
   }
   catch (SecException e)
   {
     e.printStackTrace();
   }
   return null;
  }


 /**
  * Each byte becomes two lowercase hex digits, with a leading zero for values below 16: {0x01,
  * 0x2C} gives "012c" and the byte -1 gives "ff". Null or empty input returns null.
  */
 private static String byteToHexString(byte[] bytes) {
  if (bytes != null && bytes.length > 0) {
   StringBuffer hex = new StringBuffer(bytes.length * 2);
   for (int i = 0;  i < bytes.length; i++) {
    if ((bytes[i] & 0xFF) < 16)
     hex.append("0");
    hex.append(Long.toString(0xFF & bytes[i], 16));
   }
   return hex.toString().toLowerCase(Locale.ENGLISH);
  }
  return null;
 }
}
