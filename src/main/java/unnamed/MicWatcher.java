package unnamed;

import com.dalvilia.common.util.LogMsg;

/**
 * 마이크가 리소스를 점유하고 있는 지 주기적으로 테스트하는 스레드
 */
public final class MicWatcher extends Thread
{
    /** AudioRecord 가디언 모듈에 대한 레퍼런스 */
	public AudioRecordProtect recorder = null;
    /** 현재 동작 상태 */
	public volatile boolean running = true;

	/**
	 * MicWatcher 스레드 생성자
	 * @param recorder AudioRecord 가디언 모듈에 대한 레퍼런스
	 */
	public MicWatcher(AudioRecordProtect recorder)
	{
		this.recorder = recorder;
	}

    /**
     * 마이크 감지 스레드 중지
     */
	public final void stopWatching() 
	{
		running = false;
	}

	/**
	 * 마이크 감지 루프
	 */
    @Override
   	public final void run()
    {
    	// Running is checked once per pass, so stopWatching takes effect only after the current
    	// one-second sleep ends.
    	while( running ) 
    	{
    		// 마이크가 점유 되었는가?
    		boolean isUseMic = AudioRecordProtect.isMicInUse(recorder);
            LogMsg.d("isUseMic : " + isUseMic + ", mStatus : " + recorder.protectStatus);

    		// A notice is sent only when this app cannot use the mic (another app records) and
    		// protectStatus is false. The flag is set before noticeProtect is called.
    		if( recorder.protectStatus == false && isUseMic == false ) 
    		{
                boolean isVolumeZero = AudioRecordProtect.isVolumeZero(recorder);
                LogMsg.w("@@@ Audio Recode notice @@@ isAudioVolumZero : " + isVolumeZero);

                recorder.protectStatus = true;
                recorder.noticeProtect();

                // 볼륨이 0인 경우의 처리
                if ( AudioRecordProtect.isVolumeZero(recorder) == true )
                {
                    AudioRecordProtect.handleVolumeZero(recorder);
                }

                // 설정에 따라 이벤트 로그를 기록한다. (최대 3회 시도)
                if (recorder.eventLogEnabled == true)
                {
                    int retry = 3;

                    try
                    {
                        // Makes at most 3 attempts and stops at the first 0 return. An exception
                        // ends the retries early.
                        while (retry-- > 0)
                        {
                            if (recorder.core.putEventLog("A019") == 0)
                            {
                                break;
                            }
                        }
                    }
                    catch (Exception error)
                    {
                        error.printStackTrace();
                    }
                }
    		}

    		try 
    		{
    			Thread.sleep(1000);//1초
    		} 
    		catch (InterruptedException interruptedException) 
    		{
    			// An interrupt does not end the loop; only stopWatching does.
    			interruptedException.printStackTrace();
    		}

            // The flag is cleared after every pass, so the notice repeats each second while the
            // mic stays taken.
            recorder.protectStatus = false;
    	}	
    }
}
