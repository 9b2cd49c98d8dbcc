/*
 * Holds two mutable long fields, start and end. The no-argument constructor sets both to the same
 * fixed negative value.
 */
package app.time;

public final class TimeRange {
    public long start;
    public long end;

    public TimeRange() {
        start = -9223372036854775807L;
        end = -9223372036854775807L;
    }
    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public TimeRange(int variant, long start, long end) {
        this.start = start;
        this.end = end;
    }
}
