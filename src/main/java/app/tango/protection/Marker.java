package app.tango.protection;

public interface Marker {}
