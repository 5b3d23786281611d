package unnamed;

import com.dalvilia.common.shell.Shell;

import java.util.List;

/**
 * 명령어 결과 값을 리스너에게 전달하는 작업
 */
public final class CommandResultTask implements Runnable
{
	public Shell.Interactive shell;
	public CommandDispatcher dispatcher;
	public int resultCode;
	public List output;

	/**
	 * 명령어 처리 작업 생성자
	 * @param shell 명령어 처리가 수행될 셸
	 * @param dispatcher 명령어 결과 값을 수신받기 위한 응답 핸들러
	 * @param resultCode 명령어 결과 값
	 * @param output 명령어 결과 출력 값
	 */
	public CommandResultTask(Shell.Interactive shell, CommandDispatcher dispatcher, int resultCode, List output) 
	{
		this.shell = shell;
		this.dispatcher = dispatcher;
		this.resultCode = resultCode;
		this.output = output;
	}

	@Override
	public final void run() 
	{
		// The finally block always tells the shell the callback is done, even if a listener
		// throws.
		try 
		{
			// 상세 응답 처리
			if ( CommandDispatcher.getResultListener(dispatcher) != null )
			{
				// When both listeners are set, the detailed one runs first. The simple one then
				// gets the same tag and result code, without the output.
				CommandDispatcher.getResultListener(dispatcher).onCommandResult( CommandDispatcher.getTag(dispatcher), resultCode, output );
			}
			
			// 간략히 응답 처리
			if ( CommandDispatcher.getSimpleListener(dispatcher) != null )
			{
				CommandDispatcher.getSimpleListener(dispatcher).onCommandResult( CommandDispatcher.getTag(dispatcher), resultCode );
			}
		}
		finally 
		{
			// 콜백 처리 완료를 셸에 알림
			Shell.Interactive.finishCallback(shell);
		}
	}
}
