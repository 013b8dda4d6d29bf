package com.vmware.unicorn.lcm;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Local working directory of the installer, and file copy and command runs on the ops appliance
 * over SSH. Host keys are checked against the user's known_hosts file.
 */
public class UnicornLcmApplication {

    private static final Log logger = LogFactory.getLog(UnicornLcmApplication.class);

    /** The directory the installer keeps its downloads in. */
    public static String getConfigLocation() {
        return System.getProperty("java.io.tmpdir");
    }

    public static void uploadFile(String host, String user, String password, String localFile, String remoteDir)
            throws Exception {
        Session session = openSession(host, user, password);
        try {
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            try {
                sftp.put(localFile, remoteDir + "/" + new File(localFile).getName());
            } finally {
                sftp.disconnect();
            }
        } finally {
            session.disconnect();
        }
    }

    /** Runs the command and polls every pollMillis until the remote side closes the channel. */
    public static void runCommand(String host, String user, String password, String command, int pollMillis)
            throws Exception {
        Session session = openSession(host, user, password);
        try {
            ChannelExec exec = (ChannelExec) session.openChannel("exec");
            exec.setCommand(command);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exec.setOutputStream(out);
            exec.setErrStream(out);
            exec.connect();
            while (!exec.isClosed()) {
                Thread.sleep(pollMillis);
            }
            logger.info("[runCommand] - exit status " + exec.getExitStatus() + ": "
                    + out.toString(StandardCharsets.UTF_8));
            exec.disconnect();
        } finally {
            session.disconnect();
        }
    }

    // The callers pass the password with "@" written as "%40", as in a URL's user info.
    private static Session openSession(String host, String user, String password) throws JSchException {
        JSch jsch = new JSch();
        jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
        Session session = jsch.getSession(user, host, 22);
        session.setPassword(password.replace("%40", "@"));
        session.connect();
        return session;
    }
}
