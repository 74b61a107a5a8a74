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

/**
 * Implements SecurityGuardWrapper on top of the SecurityGuard SDK; each SDK component is looked up
 * on first use and then cached in a field.
 */
public final class SecurityGuardSigner implements SecurityGuardWrapper {
 private String appKey;
 private String authCode;
 private Context mContext;
 private IStaticDataEncryptComponent encryptComponent;
 private ISecureSignatureComponent signatureComponent;
 private static int HEADER_LENGTH = 2;

 public SecurityGuardSigner(Context paramContext, String paramString1, String paramString2) {
  // Keeps the application context rather than the caller's, so a short-lived context passed in is
  // not held by this object.
  this.mContext = paramContext.getApplicationContext();
  this.appKey = paramString1;
  this.authCode = paramString2;
 }

 @Override
 public final String decode(String paramString) {
  // Every failure (empty input, bad Base64, too-short payload, no component, any exception) yields
  // "" rather than null.
  if (TextUtils.isEmpty(paramString))
   return "";
  try {
   byte[] arrayOfByte1 = Base64.decode(paramString, 0);
   if (arrayOfByte1 == null)
    return "";
   byte[] arrayOfByte2 = decryptPayload(this.appKey, arrayOfByte1);
   if (arrayOfByte2 == null)
    return "";
   // Decodes with the platform default charset.
   return new String(arrayOfByte2);
  } catch (Exception localException) {
   localException.printStackTrace();
   return "";
  }
 }

 /**
  * Drops the HEADER_LENGTH-byte prefix before decrypting; a 10-byte input passes 8 bytes on. Input
  * of 2 bytes or fewer, or any Throwable, gives null.
  */
 private byte[] decryptPayload(String paramString, byte[] paramArrayOfByte) {
  byte[] arrayOfByte1;
  try {
   if (paramArrayOfByte != null) {
    int i = paramArrayOfByte.length;
    int j = HEADER_LENGTH;
    if (i > j) {
     int k = paramArrayOfByte.length - HEADER_LENGTH;
     arrayOfByte1 = new byte[k];
     System.arraycopy(paramArrayOfByte, HEADER_LENGTH, arrayOfByte1, 0, arrayOfByte1.length);
     byte[] arrayOfByte2 = decryptBinary(paramString, arrayOfByte1);
     arrayOfByte1 = arrayOfByte2;
     return arrayOfByte1;
    }
   }
   arrayOfByte1 = null;
  } catch (Throwable localThrowable) {
   arrayOfByte1 = null;
  }
  return arrayOfByte1;
 }

 private byte[] decryptBinary(String paramString, byte[] paramArrayOfByte) throws SecException {
  if (this.encryptComponent == null) {
   Context localContext = this.mContext;
   if (localContext != null) {
    SecurityGuardManager localSecurityGuardManager;
    try {
     localSecurityGuardManager = SecurityGuardManager.getInstance(localContext);
    } catch (SecException localSecException) {
     localSecException.printStackTrace();
     return null;
    }
    if (localSecurityGuardManager == null)
     return null;
    this.encryptComponent = localSecurityGuardManager.getStaticDataEncryptComp();
   }
  }
  IStaticDataEncryptComponent localComponent = this.encryptComponent;
  if (localComponent == null)
   return null;
  // Returns null when there is no context or manager; a SecException thrown here reaches
  // decryptPayload, which turns it into null.
  return localComponent.staticBinarySafeDecryptNoB64(16, paramString, paramArrayOfByte, this.authCode);
 }

 @Override
 public final String signRequest(String paramString, int paramInt)
 {
   if (this.signatureComponent == null)
   {
     Context localContext = this.mContext;
     if (localContext != null)
     {
       SecurityGuardManager localSecurityGuardManager;
       try
       {
         localSecurityGuardManager = SecurityGuardManager.getInstance(localContext);
       }
       catch (SecException localSecException)
       {
         localSecException.printStackTrace();
         return null;
       }
       if (localSecurityGuardManager == null)
         return null;
       this.signatureComponent = localSecurityGuardManager.getSecureSignatureComp();
       this.mContext = null;
     }
   }
   if (this.signatureComponent == null)
   {
     return null;
   }

   String str = this.appKey;
   // The string to sign is passed as the single map entry "INPUT".
   Map<String, String> localObject = new HashMap<>(1);
   localObject.put("INPUT", paramString);

   SecurityGuardParamContext context = new SecurityGuardParamContext();
   context.appKey = str;
   context.paramMap = localObject;
   context.requestType = paramInt;
   try
   {
     String signature = this.signatureComponent.signRequest(context, this.authCode);
     // The app key is prefixed to the signature as two hex-encoded bytes.
     String hexAppKey = byteToHexString(ByteBuffer.allocate(2).putShort(Short.valueOf(str).shortValue()).array());
     return hexAppKey + signature;
   }
   catch (SecException localSecException)
   {
     localSecException.printStackTrace();
   }
   return null;
  }


 /**
  * Two lowercase hex digits per byte, so {0x0A, 0xFF} gives "0aff"; null or empty input gives
  * null.
  */
 private static String byteToHexString(byte[] paramArrayOfByte) {
  if (paramArrayOfByte != null && paramArrayOfByte.length > 0) {
   StringBuffer localStringBuffer = new StringBuffer(paramArrayOfByte.length * 2);
   for (int i = 0;  i < paramArrayOfByte.length; i++) {
    // Values below 16 get a leading zero so every byte takes exactly two characters.
    if ((paramArrayOfByte[i] & 0xFF) < 16)
     localStringBuffer.append("0");
    localStringBuffer.append(Long.toString(0xFF & paramArrayOfByte[i], 16));
   }
   return localStringBuffer.toString().toLowerCase(Locale.ENGLISH);
  }
  return null;
 }
}
