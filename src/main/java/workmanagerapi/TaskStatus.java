package workmanagerapi;

public enum TaskStatus {
    STARTED,
    RETRYING
}
