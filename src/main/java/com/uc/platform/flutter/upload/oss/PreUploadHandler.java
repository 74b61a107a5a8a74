/*
 * Prepares a record before upload: it may compress the file, and for a record with no upload id it
 * registers the file at the pre-upload URL and stores the reply. A reply with finish true means no
 * transfer is needed, so the record is marked Uploaded with its fid. Otherwise the record gets
 * endpoint, upload id, bucket, object key, task_id and auth_info, which CredentialFetcher and the
 * finish call in UploadProgressListener read later. Part size, part thread count and acc_range
 * also come from the reply's metadata.
 */
package com.uc.platform.flutter.upload.oss;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.flutter.upload.UploadHttpHelper;
import com.uc.platform.flutter.upload.compress.CompressHelper;
import com.uc.platform.flutter.upload.video.VideoRecordUtil;
import com.uc.platform.upload.UploadUtils;
import com.uc.platform.upload.handler.UploadInitializer;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.FileUploadException;

import java.io.File;

import org.json.JSONObject;

public final class PreUploadHandler implements UploadInitializer {
    private final String bizId;
    private final UploadHandlerRegistry registry;

    PreUploadHandler(String bizId, UploadHandlerRegistry registry) {
        this.bizId = bizId;
        this.registry = registry;
    }

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final boolean prepareUpload(FileUploadRecord record, UploadUtils.ProgressListener listener) throws Exception {

        // 1. compress

        boolean isNewRecord = TextUtils.isEmpty(record.getUploadId());
        // Only a new record, one with an empty upload id, is compressed, so a resumed upload keeps
        // the file it was registered with; CONFIG_COMPRESS defaults to false.
        boolean needCompress = isNewRecord && registry.getBoolean("CONFIG_COMPRESS", false);
        boolean isSoft = registry.getBoolean("CONFIG_SOFTWARE_COMPRESS", false);
        // For a resumed record this result is what the method returns.
        boolean compressed = CompressHelper.compressIfNeeded(needCompress, record, listener, isSoft);
        // For video records the file name and timestamps sent to the server come from the cover
        // file rather than the video path.
        File origin = new File(VideoRecordUtil.isVideoRecord(record) ? record.getMetaInfoItem("video_cover_file_path") : record.getFilePath());

        if (isNewRecord) {

            // 2. register file
            String preUrl = UCParamExpander.expandUCParamFromUrl(registry.getString("CONFIG_PRE_URL", null));
            HttpRequest.Builder preRequest = new HttpRequest.Builder();
            preRequest.url(preUrl).method("POST").contentType("application/json");
            UploadHttpHelper.setTimestamp(preRequest, String.valueOf(System.currentTimeMillis()));
            JSONObject preBody = new JSONObject();
            // When compressed, sha1 and size describe the compressed copy that is actually
            // uploaded; a missing compressed_total_size is sent as 0.
            preBody.put("sha1", CompressHelper.isCompressed(record) ? record.getMetaInfoItem("compressed_sha1") : record.getSHA1());
            preBody.put("size", CompressHelper.isCompressed(record) ? record.getMetaInfo().optLong("compressed_total_size", 0) : record.getTotalSize());
            preBody.put("file_name", origin.getName());
            preBody.put("format_type", record.getContentType());
            // File.lastModified returns 0 for a file that does not exist, so a missing file is
            // registered with times of 0.
            preBody.put("l_created_at", origin.lastModified());
            preBody.put("l_updated_at", origin.lastModified());
            preBody.put("pdir_fid", record.getMetaInfo().optString("pdir_fid"));
            preBody.put("biz_id", bizId);
            preBody.put("space_id", record.getMetaInfo().optString("space_id"));
            preBody.put("parent_type", record.getMetaInfo().optString("parent_type"));
            preBody.put("parent_id", record.getMetaInfo().optString("parent_id"));
            preBody.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload pre request:" + preUrl + "\n" + preBody.toString());
            UploadHttpHelper.setBody(preRequest, preBody.toString().getBytes(), true);
            String preResponse = UploadHttpHelper.readBody(preRequest.build().execute());
            // the response carries auth_info, so it is not logged
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload pre response received");
            JSONObject preReply = new JSONObject(preResponse);
            int preCode = preReply.getInt("code");
            if (preCode == 0) {
                JSONObject preData = preReply.getJSONObject("data");
                // getBoolean throws when "finish" is absent, which aborts the preparation.
                boolean finish = preData.getBoolean("finish");
                // finish true: the server already has the content, so the record goes straight to
                // Uploaded and no upload id is set.
                if (finish) {
                    record.getMetaInfo().put("fid", preData.optString("fid"));
                    record.getMetaInfo().put("thumbnail", preData.optString("thumbnail"));
                    record.getMetaInfo().put("ext_data", preData.optJSONObject("ext_data"));
                    record.setState(FileUploadRecord.State.Uploaded);
                } else {
                    // These required fields use getString, so a reply missing any of them throws;
                    // auth_info and callback are optional.
                    record.setEndpoint(preData.getString("upload_url"));
                    record.setUploadId(preData.getString("upload_id"));
                    record.setBucketName(preData.getString("bucket"));
                    record.setObjectKey(preData.getString("obj_key"));
                    record.getMetaInfo().put("task_id", preData.getString("task_id"));
                    record.getMetaInfo().put("auth_info", preData.optString("auth_info"));
                    record.setCallback(preData.optJSONObject("callback"));
                }
            } else {
                // A nonzero code stops preparation with the server's code and message.
                throw new FileUploadException(preCode, preReply.optString("message"));
            }

            // 3. acc_range
            JSONObject preMeta = preReply.getJSONObject("metadata");
            // acc1 and acc2 are each Base64-decoded with NO_WRAP and stored as "acc1-acc2".
            String acc1 = new String(Base64.decode(preMeta.optString("acc1").getBytes(), Base64.NO_WRAP));
            String acc2 = new String(Base64.decode(preMeta.optString("acc2").getBytes(), Base64.NO_WRAP));
            String accRange = acc1 + "-" + acc2;
            record.getMetaInfo().put("acc_range", accRange);

            // 4. 分片大小
            long partSize = preMeta.optLong("part_size", -1L);
            // An absent part_size is stored as -1, as is an absent part_thread below.
            record.setPartSize(partSize);
            // 5. 最大分片上传线程
            final int partThread = preMeta.optInt("part_thread", -1);
            record.setPartThread(partThread);

            // A new record always reports true here, whether or not it was compressed.
            return true;
        }

        return compressed;
    }
}
