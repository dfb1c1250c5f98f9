// Stand-in for the Sniffer SDK's monitor config bean: the commands that GsonUtil reads by commandId.
package com.meituan.android.common.sniffer.bean;

import java.util.List;

public class MonitorConfig {
    public List<Command> commands;

    public static class Command {
        public String commandId;
    }

    public static class StartCommand extends Command {
    }

    public static class EndCommand extends Command {
    }

    public static class ForwardCommand extends Command {
    }

    public static class ViewCommand extends Command {
    }

    public static class HttpCommand extends Command {
    }

    public static class NormalCommand extends Command {
    }

    public static class CustomCommand extends Command {
    }
}
