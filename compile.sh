#!/bin/sh
# Builds the simulation program "test" from test.f90. The simulator runs this with an empty
# environment, so PATH (the shell's default) is exported first for gfortran to find its tools.
export PATH
gfortran -O2 -ffree-line-length-none -o test test.f90
