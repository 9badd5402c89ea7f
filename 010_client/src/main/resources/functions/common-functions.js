/*
 * Script of the form functions of CommonFuctions and CommonFunctions (which holds them all): the
 * names that form scripts may call; the platform runs each on the server.
 */
var commonFunctions = ['TODO_ikea', 'TODO_int_ikea', 'TODO_float_ikea', 'TODO_date_ikea', 'spaceString', 'slice'];
