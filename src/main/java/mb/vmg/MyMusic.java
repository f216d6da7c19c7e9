/*
 * Loads the sound files listed in MediaName from the app's assets into MediaPlayer objects and
 * plays, loops or releases them. Each index is one slot shared by MediaName, mymedia and MusicIds.
 * Play_Music empties a slot through Stop_Music(int) before filling it through Set_Music.
 */
package mb.vmg;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MyMusic {
    private int screen_width;
    private int screen_height;
    private Context context;
    public MyMusic(Context context){
        this.context = context;
        Init();
    }

    private void Init(){

    }

    /**
     * One live player per sound index, or null when that slot holds nothing.
     */
    public MediaPlayer[] mymedia = new MediaPlayer[8];
    /**
     * 定义音乐及音效
      */
    private String MediaName[] = {
            "start.mp3","fail.mp3", "gradeup.mp3", "jump.wav","next.mp3","slipdown.mp3","win.mp3","xz.wav"
    };
    /**
     * Indexes into both arrays; for example, muJump = 3 selects "jump.wav" and slot mymedia[3].
     */
    public class MusicIds {
        public static final int muStart = 0;
        public static final int muFail = 1;
        public static final int muGradeup = 2;
        public static final int muJump = 3;
        public static final int muNext = 4;
        public static final int muSlipdown = 5;
        public static final int muWin = 6;
        public static final int muXz = 7;
    }
    /**
     * 播放音乐和音效
     * @param i   index
     * @param loop  是否循环播放
     */
    public void Play_Music(int i,boolean loop){
        // Releasing first makes a replay restart the sound instead of adding a second player for
        // it.
        Stop_Music(i);
        mymedia[i] = Set_Music(i);
        if (loop) {
            mymedia[i].setLooping(true);
        }else{
            // A one-shot sound releases its own player when playback ends.
            mymedia[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp!=null){
                        mp.release();
                    }
                }
            });

        }
        mymedia[i].start();

    }
    /**
     * 停止游戏时所有音乐和音效
      */
    public  void Stop_Music(){
        // The bound comes from MediaName.length, which matches the 8 slots of mymedia.
        for (int i = 0; i < MediaName.length; i++) {
            if (mymedia[i] != null) {
                mymedia[i].release();
                mymedia[i] = null;

            }
        }
    }
    /**
     * 停止指定的音乐或音效
     */
    public  void Stop_Music(int i){

            if (mymedia[i] != null) {
                mymedia[i].release();
                mymedia[i] = null;

            }

    }
    private MediaPlayer Set_Music(int i) {
        MediaPlayer mp1 ;
        try {
            // openFd gives an offset and a length into the packaged asset, and all three are
            // passed to setDataSource before the descriptor is closed.
            AssetFileDescriptor afd = this.context.getAssets().openFd(MediaName[i]);
            mp1 = new MediaPlayer();
            mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous, so the player can be started as soon as it is returned.
            mp1.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset cannot be opened, the error is printed and an empty player with no data
            // source is returned.
            mp1 = new MediaPlayer();
        }
        return mp1;
    }
}
