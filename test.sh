#!/bin/sh
# Runs the simulation program, which reads model.nml and writes output.dat; with an argument,
# copies output.dat to that file. The old output.dat is removed first so a failed run leaves none.
export PATH
rm -f output.dat
./test
if [ -n "$1" ]; then
    cp output.dat "$1"
fi
