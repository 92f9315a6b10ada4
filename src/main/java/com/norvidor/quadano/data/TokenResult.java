package com.norvidor.quadano.data;

/**
 * The device network's answer to the resource-token and online-time commands: the device's
 * peak-valley and smart-power settings and how long it has run.
 */
public class TokenResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public class Data {
        public PeakVally peek_vally;
        public Smartelec smart_elec;
        /** Minutes the device has run since the counter was cleared. */
        private long run_duration;

        public PeakVally getPeek_vally() { return peek_vally; }
        public void setPeek_vally(PeakVally peek_vally) { this.peek_vally = peek_vally; }
        public Smartelec getSmart_elec() { return smart_elec; }
        public void setSmart_elec(Smartelec smart_elec) { this.smart_elec = smart_elec; }
        public long getRun_duration() { return run_duration; }
        public void setRun_duration(long run_duration) { this.run_duration = run_duration; }

        /** Peak ("fen") and valley ("gu") hours, "HH:mm". */
        public class PeakVally {
            public int enable;
            public String start_time_fen;
            public String end_time_fen;
            public String start_time_gu;
            public String end_time_gu;
        }

        /** Smart power: a quantity of electricity to spend between two times, in a mode. */
        public class Smartelec {
            public int enable;
            public int mode;
            public String start_time;
            public String end_time;
            public String elec_quantity;
        }
    }
}
