package unnamed;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Each start records AAC into a new random file under dirPath, and filePath points at the latest
 * one (null when that start failed).
 */
public final class AudioRecorder {
    private String dirPath;
    public String filePath;

    private MediaRecorder recorder;

    private boolean recording;

    public AudioRecorder(String dirPath) {
        this.dirPath = dirPath;
    }

    public OnStartListener listener;
    public final void startRecording(){
        recording = false;
        File dirFile = new File(dirPath);
        if(!dirFile.exists()){
            // mkdir creates only the last directory, so the parent directories must already exist.
            dirFile.mkdir();
        }
        String fileName = generateFileName();
        File file = new File(dirFile, fileName);
        try {
            if(recorder != null){
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        // 设置录音保存路径
        recorder.reset();
        recorder.setOutputFile(file.getAbsolutePath());
        // Source, format and encoder are set in this order, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // 开始录音 (start throws too when prepare failed)
            recorder.start();
            recording = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        if (!recording) {
            // Nothing records: the recorder is freed and its file dropped.
            deleteRecording();
            return;
        }
        if(listener != null){
            listener.onStart();
        }
    }

    /**
     * 随机生成AAC文件名称
     */
    private final static String generateFileName() {
        return UUID.randomUUID().toString() + ".aac";
    }

    /**
     * 获取声音大小
     * */
    public final int getAmplitude() {
        if(recording) {
            try {
                // getMaxAmplitude is at most 32767, so this gives 0..19. Example: 16384 gives 10.
                // 1 is returned when not recording or when the call throws.
                int volume = recorder.getMaxAmplitude() * 10 / 16384;
                return volume;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * 结束录音
     */
    public final void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            // Released and nulled even if stop threw (right after start, with no data yet), so a
            // second call does nothing.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 删除录音
     */
    public final void deleteRecording() {
        // Stops first so the file is closed before deleting. filePath is cleared, so repeated
        // calls do nothing.
        stopRecording();
        if (filePath != null) {
            File file = new File(filePath);
            file.delete();
            filePath = null;
        }
    }

    public interface OnStartListener {
        void onStart();
    }

}
