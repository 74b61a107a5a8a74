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

/**
 * Registers a file with the server before upload. The reply either completes the upload at once or
 * provides the multipart target.
 */
public final class PreUploadHandler implements UploadInitializer {
    private final String bizId;
    private final UploadHandlerRegistry registry;

    PreUploadHandler(String bizId, UploadHandlerRegistry registry) {
        this.bizId = bizId;
        this.registry = registry;
    }

    @Override
    public final boolean isAsync() {
        // Runs synchronously, so the upload waits for registration to finish.
        return false;
    }

    @Override
    public final boolean prepareUpload(FileUploadRecord record, UploadUtils.ProgressListener listener) throws Exception {

        // 1. compress

        boolean isNewRecord = TextUtils.isEmpty(record.getUploadId());
        // An empty upload id marks a record not yet registered. Compression runs only for such
        // records, so a resumed upload keeps the bytes it began with.
        boolean needCompress = isNewRecord && registry.getBoolean("CONFIG_COMPRESS", false);
        boolean isSoft = registry.getBoolean("CONFIG_SOFTWARE_COMPRESS", false);
        boolean compressed = CompressHelper.compressIfNeeded(needCompress, record, listener, isSoft);
        // For video records, the cover file supplies the name and timestamps sent below, not the
        // video file.
        File origin = new File(VideoRecordUtil.isVideoRecord(record) ? record.getMetaInfoItem("video_cover_file_path") : record.getFilePath());

        if (isNewRecord) {

            // 2. register file
            String url_pre = UCParamExpander.expandUCParamFromUrl(registry.getString("CONFIG_PRE_URL", null));
            HttpRequest.Builder pre_b = new HttpRequest.Builder();
            pre_b.url(url_pre).method("POST").contentType("application/json");
            UploadHttpHelper.setTimestamp(pre_b, String.valueOf(System.currentTimeMillis()));
            JSONObject pre_c = new JSONObject();
            // When the file was compressed, its hash and size describe the compressed output,
            // since that is what gets uploaded.
            pre_c.put("sha1", CompressHelper.isCompressed(record) ? record.getMetaInfoItem("compressed_sha1") : record.getSHA1());
            pre_c.put("size", CompressHelper.isCompressed(record) ? record.getMetaInfo().optLong("compressed_total_size", 0) : record.getTotalSize());
            pre_c.put("file_name", origin.getName());
            pre_c.put("format_type", record.getContentType());
            pre_c.put("l_created_at", origin.lastModified());
            pre_c.put("l_updated_at", origin.lastModified());
            pre_c.put("pdir_fid", record.getMetaInfo().optString("pdir_fid"));
            pre_c.put("biz_id", bizId);
            pre_c.put("space_id", record.getMetaInfo().optString("space_id"));
            pre_c.put("parent_type", record.getMetaInfo().optString("parent_type"));
            pre_c.put("parent_id", record.getMetaInfo().optString("parent_id"));
            pre_c.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload pre request:" + url_pre + "\n" + pre_c.toString());
            UploadHttpHelper.setBody(pre_b, pre_c.toString().getBytes(), true);
            String pre_rStr = UploadHttpHelper.readBody(pre_b.build().execute());
            // the response carries auth_info, so it is not logged
            PlatformLog.d("UmpOssPlugin-" + bizId, "upload pre response received");
            JSONObject pre_rDict = new JSONObject(pre_rStr);
            int pre_code = pre_rDict.getInt("code");
            if (pre_code == 0) {
                JSONObject pre_data = pre_rDict.getJSONObject("data");
                boolean finish = pre_data.getBoolean("finish");
                // finish=true means the server already holds the content. The record goes straight
                // to Uploaded and gets no upload id, which later makes onSuccess skip the finish
                // call.
                if (finish) {
                    record.getMetaInfo().put("fid", pre_data.optString("fid"));
                    record.getMetaInfo().put("thumbnail", pre_data.optString("thumbnail"));
                    record.getMetaInfo().put("ext_data", pre_data.optJSONObject("ext_data"));
                    record.setState(FileUploadRecord.State.Uploaded);
                } else {
                    // Every field here uses getString, so a missing one throws and aborts
                    // preparation.
                    record.setEndpoint(pre_data.getString("upload_url"));
                    record.setUploadId(pre_data.getString("upload_id"));
                    record.setBucketName(pre_data.getString("bucket"));
                    record.setObjectKey(pre_data.getString("obj_key"));
                    record.getMetaInfo().put("task_id", pre_data.getString("task_id"));
                    record.getMetaInfo().put("auth_info", pre_data.optString("auth_info"));
                    record.setCallback(pre_data.optJSONObject("callback"));
                }
            } else {
                throw new FileUploadException(pre_code, pre_rDict.optString("message"));
            }

            // 3. acc_range
            JSONObject pre_meta = pre_rDict.getJSONObject("metadata");
            String acc1 = new String(Base64.decode(pre_meta.optString("acc1").getBytes(), Base64.NO_WRAP));
            String acc2 = new String(Base64.decode(pre_meta.optString("acc2").getBytes(), Base64.NO_WRAP));
            // The two decoded values are joined with "-" and later reported as acc_range.
            String acc_range = acc1 + "-" + acc2;
            record.getMetaInfo().put("acc_range", acc_range);

            // 4. 分片大小
            long partSize = pre_meta.optLong("part_size", -1L);
            record.setPartSize(partSize);
            // 5. 最大分片上传线程
            final int partThr = pre_meta.optInt("part_thread", -1);
            record.setPartThread(partThr);

            // A newly registered record always reports true. A resumed one reports only whether
            // compression ran.
            return true;
        }

        return compressed;
    }
}
