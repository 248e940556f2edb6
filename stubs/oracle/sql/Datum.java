// Stand-in for the database maker's client package oracle.sql (not to be had here): the base of
// every SQL value that the in-memory database of stubs/memorydb hands across a connection.
package oracle.sql;

public abstract class Datum
{
}
