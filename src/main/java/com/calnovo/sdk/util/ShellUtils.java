/*
 * Runs shell commands in a child sh or su process by writing them to its standard input, followed
 * by "exit". It returns the exit code, and the output when asked, in a CommandResult. The
 * single-command helpers wrap runCommands, and isRoot uses it to see whether su runs successfully.
 */
package com.calnovo.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 命令行操作工具类
 */
public class ShellUtils {
    /**
     * Check if current device is rooted device
     * */
    public static boolean isRoot(){
        // An exit code of 0 means su started and ran echo. If su cannot be started, the code stays
        // -1, which gives false.
        return runCommandWithOptions("echo root", true, false).exitCode == 0;
    }

    /**
     * Executed a command, reading its standard and error output
     */
    public static CommandResult runCommand(String command,boolean root) {
        return runCommands(new String[]{command},root,true);
    }

    /**
     * Executed a command
     * @param commonErrOut 是否读取命令的标准输出和错误输出
     */
    public static CommandResult runCommandWithOptions(String command,boolean root,boolean commonErrOut) {
        return runCommands(new String[]{command},root,commonErrOut);
    }

    /**
     * exitCode is -1 when the process could not be run or waited for. successMsg and errorMsg are
     * null when output was not read.
     */
    public static class CommandResult{
        public int exitCode;
        public String successMsg;
        public String errorMsg;
        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Executed a set of commands
     */
    public static CommandResult runCommands(String[] commands,boolean root,boolean commonErrOut) {
        // Null or empty commands return exit code -1 with no output, and no process is started.
        if(commands == null || commands.length == 0) return new CommandResult(-1, null, null);
        Process process = null;
        BufferedReader inputStreamReader = null;
        BufferedReader errorStreamReader = null;
        DataOutputStream outputStream = null;
        int exitCode = -1;
        StringBuilder  successMsg = null;
        StringBuilder  errorMsg = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            outputStream = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. Each command is sent as its own line, so a command
                // that contains newlines runs as several.
                if (command == null) continue;
                outputStream.write(command.getBytes());
                outputStream.writeBytes("\n");
                outputStream.flush();
            }
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            // Output lines are joined with no separator, so "a" and "b" on two lines give "ab".
            // All of standard output is read before standard error.
            if(commonErrOut){
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorStreamReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));//获取错误信息
                String s;
                while ((s = inputStreamReader.readLine()) != null) {
                    successMsg.append(s);
                }
                while ((s = errorStreamReader.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            // Output is read before waiting, so a shell that fills its pipe can still exit.
            exitCode = process.waitFor();
        } catch (Exception e) {
            // An exception leaves exitCode at -1 and keeps whatever output had been read so far.
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if(errorStreamReader != null){
                    errorStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // The process is destroyed in every case, after its streams are closed.
                process.destroy();
            }
        }
        return new CommandResult(exitCode, successMsg == null ? null : successMsg.toString(), errorMsg != null ? errorMsg.toString() : null);
    }
}
