package my.gov.jalbemex.mobile.models;

/**
 * One EPG entry. An idEPGProgramSchedule of -1 marks the placeholder row the screens build when
 * there is nothing to list.
 */
public class Schedule {
    private int idEPGProgramSchedule;
    private int idEPGProgram;
    private String dateTimeStart;
    private String dateTimeEnd;
    private String scheduleProgramTitle;
    private String scheduleProgramDescription;
    /**
     * Screen state set by EPGAdapter.
     */
    private boolean isCurrent = false;
    private boolean isShowdescription = false;

    public int getIdEPGProgramSchedule() {
        return idEPGProgramSchedule;
    }

    public void setIdEPGProgramSchedule(int idEPGProgramSchedule) {
        this.idEPGProgramSchedule = idEPGProgramSchedule;
    }

    public int getIdEPGProgram() {
        return idEPGProgram;
    }

    public String getDateTimeStart() {
        return dateTimeStart;
    }

    public String getDateTimeEnd() {
        return dateTimeEnd;
    }

    public String getScheduleProgramTitle() {
        return scheduleProgramTitle;
    }

    public void setScheduleProgramTitle(String scheduleProgramTitle) {
        this.scheduleProgramTitle = scheduleProgramTitle;
    }

    public String getScheduleProgramDescription() {
        return scheduleProgramDescription;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isShowdescription() {
        return isShowdescription;
    }

    public void setShowdescription(boolean showdescription) {
        isShowdescription = showdescription;
    }
}
